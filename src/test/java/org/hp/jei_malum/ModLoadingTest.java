/*
 * Boots the host through Main, then checks that the mod loads and that its JEI plugin registers
 * two categories, each with exactly one recipe lookup.
 */
package org.hp.jei_malum;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import example.Main;

import java.util.List;

import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.runtime.JeiRuntime;

import org.hp.jei_malum.integration.jei.ReapingDropsCategory;
import org.hp.jei_malum.integration.jei.SpiritHarvestCategory;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void loaderFindsTheModByTheIdInItsToml() throws Exception {
        // loadMod throws unless the first modId in neoforge.mods.toml matches the @Mod value on
        // Jei_malum, so a returned instance proves the two agree.
        assertNotNull(Main.loadMod());
    }

    @Test
    void pluginRegistersBothCategoriesAndTheirLookups() throws Exception {
        JeiRuntime jei = Main.start(List.of());

        // Joining uid, title and icon into one string per category makes the list assertion check
        // order too: spirit harvest comes before reaping drops.
        List<String> categories = jei.getCategories().stream()
                .map(category -> category.getRecipeType().getUid() + " " + category.getTitle().getString() + " " + icon(category))
                .toList();
        assertEquals(List.of(
                "jei_malum:spirit_harvest Spirit Harvest malum:sacred_spirit",
                "jei_malum:reaping_drops Reaping Drops malum:warp_flux"
        ), categories);
        assertEquals(1, jei.getLookups(SpiritHarvestCategory.RECIPE_TYPE).size());
        assertEquals(1, jei.getLookups(ReapingDropsCategory.RECIPE_TYPE).size());
    }

    private static String icon(IRecipeCategory<?> category) {
        return ((JeiRuntime.Drawable) category.getIcon()).stack().toString();
    }
}
