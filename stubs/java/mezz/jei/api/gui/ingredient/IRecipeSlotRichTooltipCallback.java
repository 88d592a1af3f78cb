// Stand-in for JEI's IRecipeSlotRichTooltipCallback: changes a slot's tooltip before it is shown.
package mezz.jei.api.gui.ingredient;

import mezz.jei.api.gui.builder.ITooltipBuilder;

public interface IRecipeSlotRichTooltipCallback {
    void onRichTooltip(IRecipeSlotView recipeSlotView, ITooltipBuilder tooltip);
}
