/*
 * Checks the reaping side: the JEI lookup of the reaping category, and MalumReapingDataCollector,
 * which yields one recipe per dropped item listing the entities that drop it. describe prints each
 * entry as entity path, chance and min-max count, for example "zombie 0.25 1-3". collect sets the
 * server's data packs before collecting, so each test sees only the packs it passes.
 */
package org.hp.jei_malum.reaping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Main;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.runtime.JeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.hp.jei_malum.integration.jei.ReapingDropsCategory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReapingDropsTest {
    private static JeiRuntime jei;

    @BeforeAll
    static void start() throws Exception {
        jei = Main.start(List.of());
    }

    @Test
    void lookupFindsADropAsOutputAndInput() {
        ISimpleRecipeManagerPlugin<?> lookup = jei.getLookups(ReapingDropsCategory.RECIPE_TYPE).get(0);
        ITypedIngredient<ItemStack> rottenFlesh = () -> stack("minecraft:rotten_flesh");
        ITypedIngredient<ItemStack> spirit = () -> stack("malum:wicked_spirit");
        // A String ingredient stands for a non-item type; the lookup is expected to reject it and
        // give no recipes.
        ITypedIngredient<String> water = () -> "minecraft:water";

        assertTrue(lookup.isHandledOutput(rottenFlesh) && lookup.isHandledInput(rottenFlesh));
        assertEquals("zombie 0.25 1-3", describe((ReapingDropsRecipe) lookup.getRecipesForOutput(rottenFlesh).get(0)));
        // The same recipe list is expected whether rotten flesh is asked for as output or as
        // input.
        assertEquals(lookup.getRecipesForOutput(rottenFlesh), lookup.getRecipesForInput(rottenFlesh));
        assertFalse(lookup.isHandledOutput(spirit) || lookup.isHandledInput(water));
        assertEquals(List.of(), lookup.getRecipesForInput(water));
    }

    @Test
    void dropsTakeDefaultsAndATagGivesOneDropPerItem() {
        // Cod and salmon carry the identical glow_squid entry 0.125 2-2, each as a recipe of its
        // own.
        assertEquals(Map.of(
                "cod", "glow_squid 0.125 2-2",
                "leather", "cow 1.0 1-1",
                "rotten_flesh", "zombie 0.25 1-3",
                "salmon", "glow_squid 0.125 2-2"
        ), collect());
    }

    @Test
    void laterFilesReplaceAnEntitysDropsAndBadFilesAreSkipped() throws Exception {
        // With rules_pack, rotten_flesh vanishes and zombie appears under leather, cod and salmon,
        // so the pack's zombie data replaces zombie's drops rather than adding to them.
        assertEquals(Map.of(
                "cod", "glow_squid 0.125 2-2, zombie 1.0 1-1",
                "leather", "zombie 1.0 3-3, cow 1.0 1-1",
                "salmon", "glow_squid 0.125 2-2, zombie 1.0 1-1"
        ), collect(Path.of(ReapingDropsTest.class.getResource("/rules_pack").toURI())));
    }

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id)));
    }

    private static Map<String, String> collect(Path... packs) {
        Minecraft.getInstance().getSingleplayerServer().getResourceManager().setPacks(List.of(packs));
        // Collectors.toMap throws IllegalStateException on a duplicate key, so two recipes for one
        // item would fail the test.
        return MalumReapingDataCollector.collectRecipes().stream()
                .collect(Collectors.toMap(recipe -> recipe.dropId().getPath(), ReapingDropsTest::describe));
    }

    private static String describe(ReapingDropsRecipe recipe) {
        return recipe.entries().stream()
                .map(entry -> entry.entityId().getPath() + " " + entry.chance() + " " + entry.min() + "-" + entry.max())
                .collect(Collectors.joining(", "));
    }
}
