// Stand-in for JEI's IRecipeSlotView: one laid-out slot, as its tooltip callbacks see it.
package mezz.jei.api.gui.ingredient;

import java.util.Optional;

import net.minecraft.world.item.ItemStack;

public interface IRecipeSlotView {
    Optional<ItemStack> getDisplayedItemStack();
}
