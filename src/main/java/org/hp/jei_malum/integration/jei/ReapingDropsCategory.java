/*
 * Defines the JEI page for a reaping drop. The dropped item is the output in the top-left corner,
 * an optional soul-shatter weapon is a catalyst at the top right, and each entity that yields the
 * drop gets a spawn-egg input slot in a scrolling grid below. setRecipe creates the entity slots
 * unpositioned and names each by its entry index. createRecipeExtras then finds them by those
 * names and hands them to the grid, so both methods must use the same prefix and index range. draw
 * adds the entity count as text and a notice when no entry has a spawn egg.
 */
package org.hp.jei_malum.integration.jei;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.hp.jei_malum.reaping.ReapingDropEntry;
import org.hp.jei_malum.reaping.ReapingDropsRecipe;
import org.jetbrains.annotations.Nullable;

public class ReapingDropsCategory implements IRecipeCategory<ReapingDropsRecipe> {
    /**
     * The namespace comes from the plugin UID, tying this category to the lookup registered
     * against RECIPE_TYPE.
     */
    public static final RecipeType<ReapingDropsRecipe> RECIPE_TYPE = RecipeType.create(JeiMalumPlugin.UID.getNamespace(), "reaping_drops", ReapingDropsRecipe.class);
    /**
     * The panel is 172 by 136 pixels; a GRID_Y of 34 leaves the top band for the drop slot, its
     * text and the weapon slot.
     */
    private static final int WIDTH = 172;
    private static final int HEIGHT = 136;
    private static final int DROP_X = 8;
    private static final int DROP_Y = 8;
    private static final int GRID_X = 8;
    private static final int GRID_Y = 34;
    /**
     * Eight columns by five visible rows show up to 40 entity slots at once, and further entries
     * scroll.
     */
    private static final int GRID_COLUMNS = 8;
    private static final int GRID_VISIBLE_ROWS = 5;
    private static final String ENTITY_SLOT_PREFIX = "reaping_entity_";

    private final IDrawable background;
    private final IDrawable icon;

    public ReapingDropsCategory(IGuiHelper guiHelper, ItemStack iconStack) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(iconStack);
    }

    @Override
    public RecipeType<ReapingDropsRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei_malum.category.reaping_drops");
    }

    @Nullable
    @Override
    public IDrawable getBackground() {
        return background;
    }

    @Nullable
    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ReapingDropsRecipe recipe, IFocusGroup focuses) {
        // The tooltip count uses all entries, including ones skipped below for lacking spawn eggs,
        // so it can exceed the number of grid slots.
        builder.addSlot(RecipeIngredientRole.OUTPUT, DROP_X, DROP_Y)
                .setOutputSlotBackground()
                .addItemStack(recipe.dropStack())
                .addRichTooltipCallback((slotView, tooltip) -> tooltip.add(
                        Component.translatable("jei_malum.reaping_drops.entity_count", recipe.entries().size())
                                .withStyle(ChatFormatting.GRAY)
                ));

        // The catalyst slot is added only when the weapon tag resolves to at least one item.
        if (SoulShatterWeaponSlots.hasWeapons()) {
            IRecipeSlotBuilder weaponSlot = builder.addSlot(RecipeIngredientRole.CATALYST, SoulShatterWeaponSlots.WEAPON_X, SoulShatterWeaponSlots.WEAPON_Y);
            SoulShatterWeaponSlots.addWeaponSlot(weaponSlot, "jei_malum.reaping_drops.soul_shatter_weapon");
        }

        for (int i = 0; i < recipe.entries().size(); i++) {
            ReapingDropEntry entry = recipe.entries().get(i);
            // Entries without spawn eggs get no slot, so names can have gaps, e.g. entries 0 and 2
            // with eggs become reaping_entity_0 and reaping_entity_2.
            if (entry.spawnEggs().isEmpty()) {
                continue;
            }

            // No position is given because the scroll grid built in createRecipeExtras places
            // these slots.
            builder.addSlot(RecipeIngredientRole.INPUT)
                    .setStandardSlotBackground()
                    .setSlotName(ENTITY_SLOT_PREFIX + i)
                    .addItemStacks(entry.spawnEggs())
                    .addRichTooltipCallback((slotView, tooltip) -> {
                        // Shows the min to max amount, the chance as a percentage from
                        // formatChance, and the raw entity id in darker text.
                        tooltip.add(Component.translatable("jei_malum.reaping_drops.count", entry.min(), entry.max())
                                .withStyle(ChatFormatting.GRAY));
                        tooltip.add(Component.translatable("jei_malum.reaping_drops.chance", formatChance(entry.chance()))
                                .withStyle(ChatFormatting.GRAY));
                        tooltip.add(Component.literal(entry.entityId().toString()).withStyle(ChatFormatting.DARK_GRAY));
                    });
            // The same eggs are also registered as hidden input ingredients of the recipe,
            // alongside the visible slot.
            builder.addInvisibleIngredients(RecipeIngredientRole.INPUT).addItemStacks(entry.spawnEggs());
        }
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, ReapingDropsRecipe recipe, IFocusGroup focuses) {
        List<IRecipeSlotDrawable> entitySlots = new ArrayList<>();
        // Walks the full entry range rather than a slot count, so gaps left by skipped entries are
        // just misses; the found slots keep entry order.
        for (int i = 0; i < recipe.entries().size(); i++) {
            builder.getRecipeSlots()
                    .findSlotByName(ENTITY_SLOT_PREFIX + i)
                    .ifPresent(entitySlots::add);
        }

        // With no entity slots no grid is added, and draw shows the no-spawn-eggs notice in that
        // space.
        if (!entitySlots.isEmpty()) {
            builder.addScrollGridWidget(entitySlots, GRID_COLUMNS, GRID_VISIBLE_ROWS).setPosition(GRID_X, GRID_Y);
        }
    }

    @Override
    public void draw(ReapingDropsRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;
        // Drawn at x 38, to the right of the drop slot, in opaque dark gray without a shadow.
        guiGraphics.drawString(
                font,
                Component.translatable("jei_malum.reaping_drops.entity_count", recipe.entries().size()),
                38,
                13,
                0xFF404040,
                false
        );

        // allMatch is also true for an empty entry list, so a recipe with no entries shows the
        // notice too. The wrap width of 156 is the 172-pixel panel minus 8 pixels on each side.
        if (recipe.entries().stream().allMatch(entry -> entry.spawnEggs().isEmpty())) {
            guiGraphics.drawWordWrap(
                    font,
                    Component.translatable("jei_malum.reaping_drops.no_spawn_eggs").withStyle(ChatFormatting.GRAY),
                    GRID_X,
                    38,
                    156,
                    0xFF707070
            );
        }
    }

    /**
     * Adds nothing; all tooltip text comes from the slot callbacks.
     */
    @Override
    public void getTooltip(ITooltipBuilder tooltip, ReapingDropsRecipe recipe, IRecipeSlotsView recipeSlotsView, double mouseX, double mouseY) {
    }

    /**
     * Turns a 0 to 1 chance into percent text. For example, 0.25 gives 25.0, which equals its int
     * part and prints as 25, while 0.125 gives 12.5 and prints with one decimal. Locale.ROOT keeps
     * the decimal separator a dot.
     */
    private static String formatChance(float chance) {
        float percent = chance * 100f;
        if (percent == (int) percent) {
            return Integer.toString((int) percent);
        }
        return String.format(Locale.ROOT, "%.1f", percent);
    }
}
