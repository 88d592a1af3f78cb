/*
 * Builds recipe pages through the runtime from Main and checks them slot by slot, with describe
 * flattening each slot to its role, position, name, stacks and tooltip text. Spirit pages list the
 * entities that give a spirit, and reaping pages list the entities that drop an item, with count
 * and chance. Only entities with a spawn egg get a slot, placed by a scroll grid rather than at
 * coordinates, and a page where no entity has one draws a notice instead of a grid. The weapon
 * catalyst slot follows the soul-shatter weapon tag, which one test empties and then restores.
 */
package org.hp.jei_malum.integration.jei;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.datafixers.util.Either;

import example.Main;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.runtime.JeiRuntime;
import mezz.jei.runtime.RecipeLayout;
import mezz.jei.runtime.RecipeSlot;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.hp.jei_malum.reaping.ReapingDropEntry;
import org.hp.jei_malum.reaping.ReapingDropsRecipe;
import org.hp.jei_malum.spirit.SpiritDropEntry;
import org.hp.jei_malum.spirit.SpiritHarvestRecipe;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RecipePagesTest {
    /**
     * Expected start of the catalyst slot on both kinds of page: at 144,8, unnamed, holding the
     * two scythes bound to the weapon tag.
     */
    private static final String WEAPON_SLOT = "CATALYST 144,8 null [malum:crude_scythe, malum:soul_stained_steel_scythe]";
    private static final TagKey<Item> WEAPONS = TagKey.create(BuiltInRegistries.ITEM.key(), ResourceLocation.fromNamespaceAndPath("malum", "soul_shatter_capable_weapon"));

    /**
     * Shared by every test, so a test that changes a registry tag must restore it.
     */
    private static JeiRuntime jei;

    @BeforeAll
    static void start() throws Exception {
        jei = Main.start(List.of());
    }

    @Test
    void spiritHarvestPageShowsTheSpiritAndItsEntities() {
        RecipeLayout page = jei.lookUp(jei.getCategories().get(0), stack("malum:wicked_spirit")).get(0);

        // Expected order is output, then weapon catalyst, then one INPUT per entity with an egg.
        // Each entity slot is named entity_<index> and has null coordinates because the grid
        // places it. The creeper's last line marks an entry without spirit data.
        assertEquals(List.of(
                "OUTPUT 8,8 null [malum:wicked_spirit] Wicked Spirit | Entities: 2",
                WEAPON_SLOT + " Crude Scythe | Shatter the soul with one of these to release its spirits | Accepts any item in the tag: | #malum:soul_shatter_capable_weapon",
                "INPUT null,null entity_0 [minecraft:zombie_spawn_egg] Zombie Spawn Egg | Spirits: 2 | minecraft:zombie",
                "INPUT null,null entity_1 [minecraft:creeper_spawn_egg] Creeper Spawn Egg | Spirits: 1 | minecraft:creeper | Default spirits (no spirit data)"
        ), page.getSlots().stream().map(RecipePagesTest::describe).toList());
        // Each entity slot's egg is repeated as an invisible INPUT, in the same order as the
        // visible slots.
        assertEquals("[INPUT [minecraft:zombie_spawn_egg], INPUT [minecraft:creeper_spawn_egg]]", page.getInvisibleIngredients().stream()
                .map(slot -> slot.getRole() + " " + slot.getStacks()).toList().toString());
        // grid prints the names of the grid's slots, then the grid itself: 8 columns, 5 visible
        // rows, at 8,34, below the output slot at 8,8.
        assertEquals("[entity_0, entity_1] 8 columns, 5 visible rows, at 8,34", grid(page));
        assertEquals(List.of("Entities: 2"), page.getGraphics().getDrawnText());
    }

    @Test
    void entitiesWithoutSpawnEggsGetNoSlotAndAreToldWhenNoneHasOne() {
        // The eldritch spirit's only default entity is giant, which has no spawn egg. So the page
        // keeps just output and catalyst, has no grid and draws the notice.
        RecipeLayout eldritch = jei.lookUp(jei.getCategories().get(0), stack("malum:eldritch_spirit")).get(0);
        assertEquals(2, eldritch.getSlots().size());
        assertEquals("none", grid(eldritch));
        assertEquals(List.of("Entities: 1", "None of these entities has a spawn egg."), eldritch.getGraphics().getDrawnText());

        // Giant comes first and zombie second, and the grid holds only entity_1, so slot names
        // keep the entry index. The drawn count of 2 still includes the eggless giant.
        SpiritHarvestRecipe spirit = new SpiritHarvestRecipe(ResourceLocation.fromNamespaceAndPath("malum", "wicked_spirit"),
                stack("malum:wicked_spirit"), List.of(spiritEntry("giant"), spiritEntry("zombie")));
        RecipeLayout mixed = JeiRuntime.layOut(new SpiritHarvestCategory(jei, ItemStack.EMPTY), spirit, RecipeIngredientRole.OUTPUT);
        assertEquals("[entity_1] 8 columns, 5 visible rows, at 8,34", grid(mixed));
        assertEquals(List.of("Entities: 2"), mixed.getGraphics().getDrawnText());

        ReapingDropsRecipe drop = new ReapingDropsRecipe(ResourceLocation.fromNamespaceAndPath("minecraft", "leather"),
                stack("minecraft:leather"), List.of(new ReapingDropEntry(id("giant"), entity("giant"), Component.literal("Giant"), List.of(), 1, 1, 1)));
        // A reaping page whose only entity has no egg draws the same notice as a spirit page.
        RecipeLayout noEggs = JeiRuntime.layOut(new ReapingDropsCategory(jei, ItemStack.EMPTY), drop, RecipeIngredientRole.OUTPUT);
        assertEquals(List.of("Entities: 1", "None of these entities has a spawn egg."), noEggs.getGraphics().getDrawnText());
    }

    @Test
    void reapingDropsPageShowsTheDropWithCountsAndChances() {
        // Rotten flesh is both output and input of its reaping recipe, so the lookup gives more
        // than one page; index 1 is the page focused on it as input.
        RecipeLayout page = jei.lookUp(jei.getCategories().get(1), stack("minecraft:rotten_flesh")).get(1);

        assertEquals(RecipeIngredientRole.INPUT, page.getFocusRole());
        // Reaping entity slots are named reaping_entity_<index>. The zombie's count range 1 to 3
        // and chance 0.25 print as "1 to 3" and "25%".
        assertEquals(List.of(
                "OUTPUT 8,8 null [minecraft:rotten_flesh] Rotten Flesh | Entities: 1",
                WEAPON_SLOT + " Crude Scythe | Reap the entity with one of these to drop this | Accepts any item in the tag: | #malum:soul_shatter_capable_weapon",
                "INPUT null,null reaping_entity_0 [minecraft:zombie_spawn_egg] Zombie Spawn Egg | Count: 1 to 3 | Chance: 25% | minecraft:zombie"
        ), page.getSlots().stream().map(RecipePagesTest::describe).toList());
        assertEquals("[reaping_entity_0] 8 columns, 5 visible rows, at 8,34", grid(page));
        assertEquals(List.of("Entities: 1"), page.getGraphics().getDrawnText());

        // Slot 2 is the first entity slot, and tooltip part 2 is the chance. Glow squid's 0.125
        // prints as 12.5%, keeping the decimal that 25% lacks.
        RecipeSlot cod = jei.lookUp(jei.getCategories().get(1), stack("minecraft:cod")).get(0).getSlots().get(2);
        assertEquals("Chance: 12.5%", tooltip(cod).split(" \\| ")[2]);
    }

    @Test
    void weaponSlotIsShownOnlyForTaggedWeaponsAndKeepsNonTextTooltipParts() {
        RecipeSlot slot = new RecipeSlot(RecipeIngredientRole.CATALYST, 144, 8);
        TooltipComponent icon = new TooltipComponent() {
        };
        // A non-text part is added before addWeaponSlot. Afterwards the four weapon text lines
        // come first, and that part is still the last line.
        slot.addRichTooltipCallback((view, tooltip) -> tooltip.getLines().add(Either.right(icon)));
        SoulShatterWeaponSlots.addWeaponSlot(slot, "jei_malum.reaping_drops.soul_shatter_weapon");
        List<Either<FormattedText, TooltipComponent>> lines = slot.getTooltip();
        assertEquals(List.of(
                "Crude Scythe", "Reap the entity with one of these to drop this", "Accepts any item in the tag:", "#malum:soul_shatter_capable_weapon"
        ), lines.stream().flatMap(line -> line.left().stream()).map(FormattedText::getString).toList());
        assertEquals(Either.right(icon), lines.get(lines.size() - 1));

        // The tag's items are saved before the tag is emptied, and the finally block binds them
        // back even if an assertion fails, because later tests expect the scythes.
        List<Item> weapons = BuiltInRegistries.ITEM.getTag(WEAPONS).orElseThrow().stream().map(holder -> holder.value()).toList();
        BuiltInRegistries.ITEM.bindTag(WEAPONS, List.of());
        try {
            for (IRecipeCategory<?> category : jei.getCategories()) {
                RecipeLayout page = jei.lookUp(category, stack(category == jei.getCategories().get(0) ? "malum:wicked_spirit" : "minecraft:leather")).get(0);
                // With the tag empty, no CATALYST slot is added, so only the OUTPUT and INPUT
                // roles remain.
                assertEquals(List.of(RecipeIngredientRole.OUTPUT, RecipeIngredientRole.INPUT), page.getSlots().stream().map(RecipeSlot::getRole).distinct().toList());
            }
        } finally {
            BuiltInRegistries.ITEM.bindTag(WEAPONS, weapons);
        }
    }

    private static String describe(RecipeSlot slot) {
        return slot.getRole() + " " + slot.getX() + "," + slot.getY() + " " + slot.getName() + " " + slot.getStacks() + " " + tooltip(slot);
    }

    private static String tooltip(RecipeSlot slot) {
        // orElseThrow fails on any non-text tooltip part, so this only suits slots whose tooltips
        // are all text.
        return String.join(" | ", slot.getTooltip().stream().map(line -> line.left().orElseThrow().getString()).toList());
    }

    private static String grid(RecipeLayout page) {
        return page.getScrollGrid()
                .map(grid -> grid.getSlots().stream().map(slot -> ((RecipeSlot) slot).getName()).toList() + " " + grid)
                .orElse("none");
    }

    private static SpiritDropEntry spiritEntry(String name) {
        EntityType<?> type = entity(name);
        return new SpiritDropEntry(id(name), type, type.getDescription(), eggs(name), 1, false);
    }

    private static List<ItemStack> eggs(String name) {
        ResourceLocation egg = id(name + "_spawn_egg");
        // containsKey is checked first, so a name with no egg item, such as giant, gives an empty
        // list.
        return BuiltInRegistries.ITEM.containsKey(egg) ? List.of(new ItemStack(BuiltInRegistries.ITEM.get(egg))) : List.of();
    }

    private static EntityType<?> entity(String name) {
        return BuiltInRegistries.ENTITY_TYPE.get(id(name));
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id)));
    }
}
