// Stand-in for JEI's ITypedIngredient: one ingredient, an item stack or another kind.
package mezz.jei.api.ingredients;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public interface ITypedIngredient<T> {
    T getIngredient();

    /**
     * Empty when the ingredient is not an item stack.
     */
    default Optional<ItemStack> getItemStack() {
        return getIngredient() instanceof ItemStack stack ? Optional.of(stack) : Optional.empty();
    }
}
