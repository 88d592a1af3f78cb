// Stand-in for JEI's IRecipeExtrasBuilder: adds widgets to a recipe page once its slots are laid out.
package mezz.jei.api.gui.widgets;

import java.util.List;

import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawablesView;

public interface IRecipeExtrasBuilder {
    IRecipeSlotDrawablesView getRecipeSlots();

    IScrollGridWidget addScrollGridWidget(List<IRecipeSlotDrawable> slots, int columns, int visibleRows);
}
