// Stand-in for JEI's IRecipeSlotDrawable: a laid-out slot that a widget can place.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotDrawable extends IRecipeSlotView {
}
