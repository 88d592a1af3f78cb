// Stand-in for JEI's IIngredientAcceptor: takes the item stacks of a slot or of invisible ingredients.
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    THIS addItemStack(ItemStack itemStack);

    THIS addItemStacks(List<ItemStack> itemStacks);
}
