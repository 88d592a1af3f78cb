/*
 * Registers two JEI categories, one for spirit harvest and one for reaping drops, and supplies
 * each with recipes through a typed recipe manager plugin instead of registering recipes directly.
 * When registerAdvanced runs, each data collector is called once. Recipes with an empty result
 * stack are dropped and the rest are sorted by result id, giving a list that stays fixed for the
 * lookup's lifetime. Each lookup keeps that list plus a map from result item id to recipe, and
 * answers every input or output query the same way. An item ingredient whose registry key is a map
 * key yields that single recipe, and anything else yields nothing.
 */
package org.hp.jei_malum.integration.jei;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.api.registration.IAdvancedRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.hp.jei_malum.Jei_malum;
import org.hp.jei_malum.reaping.MalumReapingDataCollector;
import org.hp.jei_malum.reaping.ReapingDropsRecipe;
import org.hp.jei_malum.spirit.MalumSpiritDataCollector;
import org.hp.jei_malum.spirit.SpiritHarvestRecipe;

@JeiPlugin
public class JeiMalumPlugin implements IModPlugin {
    /**
     * Serves as the plugin id and also supplies the namespace for both categories' recipe types.
     */
    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath(Jei_malum.MODID, "malum_spirit_harvest");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Both tab icons are fetched from the item registry by fixed malum ids and turned into
        // default stacks.
        ItemStack spiritIconStack = BuiltInRegistries.ITEM
                .get(ResourceLocation.fromNamespaceAndPath("malum", "sacred_spirit"))
                .getDefaultInstance();
        ItemStack reapingIconStack = BuiltInRegistries.ITEM
                .get(ResourceLocation.fromNamespaceAndPath("malum", "warp_flux"))
                .getDefaultInstance();
        registration.addRecipeCategories(
                new SpiritHarvestCategory(registration.getJeiHelpers().getGuiHelper(), spiritIconStack),
                new ReapingDropsCategory(registration.getJeiHelpers().getGuiHelper(), reapingIconStack)
        );
    }

    @Override
    public void registerAdvanced(IAdvancedRegistration registration) {
        // Each lookup is bound to one recipe type, so JEI consults it only for that category; the
        // recipe lists are built here on each call.
        registration.addTypedRecipeManagerPlugin(SpiritHarvestCategory.RECIPE_TYPE, new SpiritHarvestRecipeLookup(collectSpiritRecipes()));
        registration.addTypedRecipeManagerPlugin(ReapingDropsCategory.RECIPE_TYPE, new ReapingDropsRecipeLookup(collectReapingRecipes()));
    }

    /**
     * Recipes whose spirit stack is empty are removed first, so they never reach the map or the
     * category. Sorting on the id string gives an alphabetical order, e.g. malum:arcane_spirit
     * before malum:sacred_spirit.
     */
    private static List<SpiritHarvestRecipe> collectSpiritRecipes() {
        return MalumSpiritDataCollector.collectRecipes().stream()
                .filter(recipe -> !recipe.spiritStack().isEmpty())
                .sorted(Comparator.comparing(recipe -> recipe.spiritId().toString()))
                .toList();
    }

    /**
     * Same filtering and ordering as the spirit list, keyed on the drop id and drop stack instead.
     */
    private static List<ReapingDropsRecipe> collectReapingRecipes() {
        return MalumReapingDataCollector.collectRecipes().stream()
                .filter(recipe -> !recipe.dropStack().isEmpty())
                .sorted(Comparator.comparing(recipe -> recipe.dropId().toString()))
                .toList();
    }

    /**
     * Answers JEI's queries for spirit harvest recipes from a fixed list; the map gives direct
     * lookup by the spirit item's registry id.
     */
    private static final class SpiritHarvestRecipeLookup implements ISimpleRecipeManagerPlugin<SpiritHarvestRecipe> {
        private final List<SpiritHarvestRecipe> recipes;
        private final Map<ResourceLocation, SpiritHarvestRecipe> recipesBySpirit;

        private SpiritHarvestRecipeLookup(List<SpiritHarvestRecipe> recipes) {
            this.recipes = recipes;
            // Collectors.toMap throws IllegalStateException on a repeated key, so each spirit id
            // must appear in at most one recipe of the list.
            this.recipesBySpirit = recipes.stream().collect(Collectors.toMap(SpiritHarvestRecipe::spiritId, recipe -> recipe));
        }

        @Override
        public boolean isHandledInput(ITypedIngredient<?> input) {
            // True only for item ingredients whose id is a recipe key; non-item ingredients give
            // an empty item stack optional and so return false.
            return getItemId(input) != null;
        }

        @Override
        public boolean isHandledOutput(ITypedIngredient<?> output) {
            return getItemId(output) != null;
        }

        @Override
        public List<SpiritHarvestRecipe> getRecipesForInput(ITypedIngredient<?> input) {
            return getRecipe(input);
        }

        @Override
        public List<SpiritHarvestRecipe> getRecipesForOutput(ITypedIngredient<?> output) {
            // Inputs and outputs resolve identically, so querying the spirit item in either
            // direction shows its one recipe.
            return getRecipe(output);
        }

        @Override
        public List<SpiritHarvestRecipe> getAllRecipes() {
            // Returns the list given to the constructor, in its sorted order.
            return recipes;
        }

        private List<SpiritHarvestRecipe> getRecipe(ITypedIngredient<?> ingredient) {
            ResourceLocation itemId = getItemId(ingredient);
            // A miss yields an empty list rather than passing null to List.of, which rejects null
            // elements.
            SpiritHarvestRecipe recipe = itemId == null ? null : recipesBySpirit.get(itemId);
            if (recipe == null) {
                return List.of();
            }
            return List.of(recipe);
        }

        /**
         * Maps an ingredient to its item registry key, then discards keys without a recipe, so
         * null means either not an item or no matching recipe.
         */
        private ResourceLocation getItemId(ITypedIngredient<?> ingredient) {
            return ingredient.getItemStack()
                    .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()))
                    .filter(recipesBySpirit::containsKey)
                    .orElse(null);
        }
    }

    /**
     * Mirrors the spirit lookup but is keyed by the dropped item's id; a repeated drop id in the
     * list makes the toMap call throw.
     */
    private static final class ReapingDropsRecipeLookup implements ISimpleRecipeManagerPlugin<ReapingDropsRecipe> {
        private final List<ReapingDropsRecipe> recipes;
        private final Map<ResourceLocation, ReapingDropsRecipe> recipesByDrop;

        private ReapingDropsRecipeLookup(List<ReapingDropsRecipe> recipes) {
            this.recipes = recipes;
            this.recipesByDrop = recipes.stream().collect(Collectors.toMap(ReapingDropsRecipe::dropId, recipe -> recipe));
        }

        @Override
        public boolean isHandledInput(ITypedIngredient<?> input) {
            return getItemId(input) != null;
        }

        @Override
        public boolean isHandledOutput(ITypedIngredient<?> output) {
            return getItemId(output) != null;
        }

        @Override
        public List<ReapingDropsRecipe> getRecipesForInput(ITypedIngredient<?> input) {
            return getRecipe(input);
        }

        @Override
        public List<ReapingDropsRecipe> getRecipesForOutput(ITypedIngredient<?> output) {
            return getRecipe(output);
        }

        @Override
        public List<ReapingDropsRecipe> getAllRecipes() {
            return recipes;
        }

        private List<ReapingDropsRecipe> getRecipe(ITypedIngredient<?> ingredient) {
            ResourceLocation itemId = getItemId(ingredient);
            ReapingDropsRecipe recipe = itemId == null ? null : recipesByDrop.get(itemId);
            if (recipe == null) {
                return List.of();
            }
            return List.of(recipe);
        }

        private ResourceLocation getItemId(ITypedIngredient<?> ingredient) {
            return ingredient.getItemStack()
                    .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()))
                    .filter(recipesByDrop::containsKey)
                    .orElse(null);
        }
    }
}
