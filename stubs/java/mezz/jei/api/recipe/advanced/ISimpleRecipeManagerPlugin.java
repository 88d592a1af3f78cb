// Stand-in for JEI's ISimpleRecipeManagerPlugin: a lookup that answers which recipes of one type have an ingredient as input or output.
package mezz.jei.api.recipe.advanced;

import java.util.List;

import mezz.jei.api.ingredients.ITypedIngredient;

public interface ISimpleRecipeManagerPlugin<T> {
    boolean isHandledInput(ITypedIngredient<?> input);

    boolean isHandledOutput(ITypedIngredient<?> output);

    List<T> getRecipesForInput(ITypedIngredient<?> input);

    List<T> getRecipesForOutput(ITypedIngredient<?> output);

    List<T> getAllRecipes();
}
