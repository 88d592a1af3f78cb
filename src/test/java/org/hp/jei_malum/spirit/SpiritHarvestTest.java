/*
 * Checks the spirit side: the JEI lookup of the spirit category, and MalumSpiritDataCollector,
 * which yields one recipe per spirit listing the entities that give it. describe prints each entry
 * as entity path and count, adding " default" for a fallback entry. collect sets the server's data
 * packs before collecting. The jar test instead reads Malum's data through a context class loader
 * that sees only a generated jar.
 */
package org.hp.jei_malum.spirit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Main;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;

import com.sammy.malum.MalumMod;

import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.advanced.ISimpleRecipeManagerPlugin;
import mezz.jei.runtime.JeiRuntime;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;

import org.hp.jei_malum.integration.jei.SpiritHarvestCategory;
import org.hp.jei_malum.reaping.MalumReapingDataCollector;
import org.hp.jei_malum.reaping.ReapingDropsRecipe;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpiritHarvestTest {
    private static JeiRuntime jei;

    @BeforeAll
    static void start() throws Exception {
        jei = Main.start(List.of());
    }

    @Test
    void lookupFindsASpiritAsOutputAndInput() {
        ISimpleRecipeManagerPlugin<?> lookup = jei.getLookups(SpiritHarvestCategory.RECIPE_TYPE).get(0);
        ITypedIngredient<ItemStack> wicked = () -> stack("malum:wicked_spirit");
        ITypedIngredient<ItemStack> leather = () -> stack("minecraft:leather");
        ITypedIngredient<String> water = () -> "minecraft:water";

        assertTrue(lookup.isHandledOutput(wicked) && lookup.isHandledInput(wicked));
        // Zombie gives 2 wicked spirits from data; creeper's 1 is a fallback.
        assertEquals("zombie 2, creeper 1 default", describe((SpiritHarvestRecipe) lookup.getRecipesForOutput(wicked).get(0)));
        assertEquals(lookup.getRecipesForOutput(wicked), lookup.getRecipesForInput(wicked));
        assertFalse(lookup.isHandledOutput(leather) || lookup.isHandledInput(water));
        assertEquals(List.of(), lookup.getRecipesForOutput(water));
        // Recipes come in spirit path order. Arcane and infernal are registered by MalumMod but
        // given by no entity here, so they have no recipe.
        assertEquals(List.of("aerial_spirit", "aqueous_spirit", "earthen_spirit", "eldritch_spirit", "sacred_spirit", "wicked_spirit"),
                lookup.getAllRecipes().stream().map(recipe -> ((SpiritHarvestRecipe) recipe).spiritId().getPath()).toList());
    }

    @Test
    void fallbacksGoByHealthThenCategoryToSummonableEntitiesWithoutData() {
        // No expected list below names this MONSTER type, so the fallbacks must pass it over.
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("jei_malum_test", "unsummonable"),
                new EntityType<>(LivingEntity.class, MobCategory.MONSTER, false));

        // Entries are ordered by count, highest first, then by entity path: sacred gives cow 2
        // before axolotl, pig and squid at 1. Data entries and fallbacks share one list, as
        // earthen shows.
        assertEquals(Map.of(
                "aerial_spirit", "bat 1 default",
                "aqueous_spirit", "axolotl 2 default, cod 1 default, glow_squid 1 default, squid 1 default",
                "earthen_spirit", "cow 1, glow_squid 1 default, zombie 1",
                "eldritch_spirit", "giant 4 default",
                "sacred_spirit", "cow 2, axolotl 1 default, pig 1 default, squid 1 default",
                "wicked_spirit", "zombie 2, creeper 1 default"
        ), collect());
    }

    @Test
    void laterFilesOverrideEarlierOnesAndBadFilesAreSkipped() throws Exception {
        // With rules_pack, cow appears nowhere and axolotl leaves aqueous and sacred for infernal,
        // with a count of 1 and no default mark. Zombie leaves wicked and earthen for arcane and
        // infernal. So a pack's entity data replaces every place where that entity appeared.
        assertEquals(Map.of(
                "aerial_spirit", "bat 1 default",
                "aqueous_spirit", "cod 1 default, glow_squid 1 default, squid 1 default",
                "arcane_spirit", "zombie 1",
                "earthen_spirit", "glow_squid 1 default",
                "eldritch_spirit", "giant 4 default",
                "infernal_spirit", "zombie 3, axolotl 1",
                "sacred_spirit", "pig 1 default, squid 1 default",
                "wicked_spirit", "creeper 1 default"
        ), collect(Path.of(SpiritHarvestTest.class.getResource("/rules_pack").toURI())));
    }

    @Test
    void malumDataIsReadFromAJar(@TempDir Path folder) throws Exception {
        Path jar = folder.resolve("malum.jar");
        try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar));
             InputStream malumClass = MalumMod.class.getResourceAsStream("MalumMod.class")) {
            // The jar holds MalumMod.class at its package path, beside one spirit file and one
            // reaping file, both for pig.
            out.putNextEntry(new JarEntry("com/sammy/malum/MalumMod.class"));
            malumClass.transferTo(out);
            out.putNextEntry(new JarEntry("data/malum/spirit_data/entity/pig.json"));
            out.write("{\"registry_name\": \"pig\", \"primary_type\": \"infernal\", \"spirits\": [{\"spirit\": \"infernal\", \"count\": 5}]}".getBytes(StandardCharsets.UTF_8));
            out.putNextEntry(new JarEntry("data/malum/reaping_data/pig.json"));
            out.write("{\"registry_name\": \"pig\", \"drops\": [{\"ingredient\": {\"item\": \"minecraft:leather\"}}]}".getBytes(StandardCharsets.UTF_8));
        }
        Thread thread = Thread.currentThread();
        ClassLoader classLoader = thread.getContextClassLoader();
        // The loader's parent is the platform class loader, which does not see the application
        // class path. So resources come only from the jar, and the data files on the test class
        // path stay hidden.
        try (URLClassLoader jarLoader = new URLClassLoader(new URL[] {jar.toUri().toURL()}, ClassLoader.getPlatformClassLoader())) {
            thread.setContextClassLoader(jarLoader);
            // Only the jar gives infernal, so "pig 5" with no default mark shows that the jar's
            // spirit file was read.
            assertEquals("pig 5", collect().get("infernal_spirit"));
            List<ReapingDropsRecipe> drops = MalumReapingDataCollector.collectRecipes();
            // A single recipe, leather from pig, means the class path's reaping data, such as
            // zombie's rotten flesh, was not read either.
            assertEquals(List.of("leather pig"), drops.stream()
                    .map(recipe -> recipe.dropId().getPath() + " " + recipe.entries().get(0).entityId().getPath()).toList());
        } finally {
            // Restores the previous loader even on failure, so later code on this thread reads the
            // class path's data again.
            thread.setContextClassLoader(classLoader);
        }
    }

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id)));
    }

    private static Map<String, String> collect(Path... packs) {
        Minecraft.getInstance().getSingleplayerServer().getResourceManager().setPacks(List.of(packs));
        return MalumSpiritDataCollector.collectRecipes().stream()
                .collect(Collectors.toMap(recipe -> recipe.spiritId().getPath(), SpiritHarvestTest::describe));
    }

    private static String describe(SpiritHarvestRecipe recipe) {
        return recipe.entries().stream()
                .map(entry -> entry.entityId().getPath() + " " + entry.count() + (entry.fallback() ? " default" : ""))
                .collect(Collectors.joining(", "));
    }
}
