// Stand-in for JEI's IRecipeLayoutBuilder: lays out the slots of one recipe page.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);

    /**
     * A slot with no position of its own, for a widget such as a scroll grid to place.
     */
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role);

    IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role);
}
