// Stand-in for JEI's runtime, the program that loads the plugin: it keeps the categories and the typed recipe lookups
// that a plugin registers, lends it a gui helper, and looks an item up as JEI's recipe screen does.
package mezz.jei.runtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IAdvancedRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;

import net.minecraft.world.item.ItemStack;

public final class JeiRuntime implements IRecipeCategoryRegistration, IAdvancedRegistration, IJeiHelpers, IGuiHelper {
    private final List<IRecipeCategory<?>> categories = new ArrayList<>();
    private final Map<RecipeType<?>, List<ISimpleRecipeManagerPlugin<?>>> lookups = new LinkedHashMap<>();

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        categories.addAll(List.of(recipeCategories));
    }

    @Override
    public <T> void addTypedRecipeManagerPlugin(RecipeType<T> recipeType, ISimpleRecipeManagerPlugin<T> recipeManagerPlugin) {
        lookups.computeIfAbsent(recipeType, type -> new ArrayList<>()).add(recipeManagerPlugin);
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable(width, height, ItemStack.EMPTY);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack ingredient) {
        return new Drawable(16, 16, ingredient);
    }

    public List<IRecipeCategory<?>> getCategories() {
        return categories;
    }

    public List<ISimpleRecipeManagerPlugin<?>> getLookups(RecipeType<?> recipeType) {
        return lookups.getOrDefault(recipeType, List.of());
    }

    /**
     * Every recipe of the category that the lookups give for the item as output, then as input, each laid out.
     */
    public <T> List<RecipeLayout> lookUp(IRecipeCategory<T> category, ItemStack stack) {
        ITypedIngredient<ItemStack> ingredient = () -> stack;
        List<RecipeLayout> layouts = new ArrayList<>();
        for (RecipeIngredientRole role : List.of(RecipeIngredientRole.OUTPUT, RecipeIngredientRole.INPUT)) {
            boolean output = role == RecipeIngredientRole.OUTPUT;
            for (ISimpleRecipeManagerPlugin<?> lookup : getLookups(category.getRecipeType())) {
                if (output ? lookup.isHandledOutput(ingredient) : lookup.isHandledInput(ingredient)) {
                    for (Object recipe : output ? lookup.getRecipesForOutput(ingredient) : lookup.getRecipesForInput(ingredient)) {
                        layouts.add(layOut(category, category.getRecipeType().getRecipeClass().cast(recipe), role));
                    }
                }
            }
        }
        return layouts;
    }

    /**
     * Lays the recipe out through its category: its slots, then its widgets, then what it draws.
     */
    public static <T> RecipeLayout layOut(IRecipeCategory<T> category, T recipe, RecipeIngredientRole focusRole) {
        RecipeLayout layout = new RecipeLayout(focusRole);
        IFocusGroup focuses = new IFocusGroup() {
        };
        category.setRecipe(layout, recipe, focuses);
        category.createRecipeExtras(layout, recipe, focuses);
        category.draw(recipe, layout, layout.getGraphics(), 0, 0);
        return layout;
    }

    /**
     * A blank area of the given size, or an item stack's icon.
     */
    public record Drawable(int width, int height, ItemStack stack) implements IDrawable {
        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }
    }
}
