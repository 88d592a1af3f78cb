/*
 * Defines the JEI page for one spirit type. The spirit item is the output at the top left, a
 * soul-shatter weapon catalyst sits at the top right when any exist, and each entity that yields
 * the spirit gets a spawn-egg input slot in a scrolling grid. setRecipe names entity slots entity_
 * plus the entry index. createRecipeExtras locates them again by those names and places them in an
 * 8-column grid with 5 visible rows. draw writes the entity count beside the spirit slot and a
 * notice when no entry has spawn eggs.
 */
package org.hp.jei_malum.integration.jei;

import java.util.ArrayList;
import java.util.List;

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

import org.hp.jei_malum.spirit.SpiritDropEntry;
import org.hp.jei_malum.spirit.SpiritHarvestRecipe;
import org.jetbrains.annotations.Nullable;

public class SpiritHarvestCategory implements IRecipeCategory<SpiritHarvestRecipe> {
    /**
     * Shares the plugin UID's namespace; JeiMalumPlugin binds its spirit lookup to this type.
     */
    public static final RecipeType<SpiritHarvestRecipe> RECIPE_TYPE = RecipeType.create(JeiMalumPlugin.UID.getNamespace(), "spirit_harvest", SpiritHarvestRecipe.class);
    private static final int WIDTH = 172;
    private static final int HEIGHT = 136;
    private static final int SPIRIT_X = 8;
    private static final int SPIRIT_Y = 8;
    private static final int GRID_X = 8;
    private static final int GRID_Y = 34;
    private static final int GRID_COLUMNS = 8;
    private static final int GRID_VISIBLE_ROWS = 5;
    /**
     * Used by both setRecipe and createRecipeExtras; if the two built different names,
     * findSlotByName would miss and the slots would stay out of the grid.
     */
    private static final String ENTITY_SLOT_PREFIX = "entity_";

    private final IDrawable background;
    private final IDrawable icon;

    public SpiritHarvestCategory(IGuiHelper guiHelper, ItemStack iconStack) {
        this.background = guiHelper.createBlankDrawable(WIDTH, HEIGHT);
        this.icon = guiHelper.createDrawableItemStack(iconStack);
    }

    @Override
    public RecipeType<SpiritHarvestRecipe> getRecipeType() {
        return RECIPE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei_malum.category.spirit_harvest");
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
    public void setRecipe(IRecipeLayoutBuilder builder, SpiritHarvestRecipe recipe, IFocusGroup focuses) {
        // The spirit stack is non-empty here because the plugin filters out recipes with an empty
        // one before they reach this category.
        builder.addSlot(RecipeIngredientRole.OUTPUT, SPIRIT_X, SPIRIT_Y)
                .setOutputSlotBackground()
                .addItemStack(recipe.spiritStack())
                .addRichTooltipCallback((slotView, tooltip) -> tooltip.add(
                        Component.translatable("jei_malum.spirit_harvest.entity_count", recipe.entries().size())
                                .withStyle(ChatFormatting.GRAY)
                ));

        if (SoulShatterWeaponSlots.hasWeapons()) {
            IRecipeSlotBuilder weaponSlot = builder.addSlot(RecipeIngredientRole.CATALYST, SoulShatterWeaponSlots.WEAPON_X, SoulShatterWeaponSlots.WEAPON_Y);
            SoulShatterWeaponSlots.addWeaponSlot(weaponSlot, "jei_malum.spirit_harvest.soul_shatter_weapon");
        }

        for (int i = 0; i < recipe.entries().size(); i++) {
            SpiritDropEntry entry = recipe.entries().get(i);
            // Skipping egg-less entries still advances i, so slot names follow entry indices with
            // gaps rather than slot order.
            if (entry.spawnEggs().isEmpty()) {
                continue;
            }

            builder.addSlot(RecipeIngredientRole.INPUT)
                    .setStandardSlotBackground()
                    .setSlotName(ENTITY_SLOT_PREFIX + i)
                    .addItemStacks(entry.spawnEggs())
                    .addRichTooltipCallback((slotView, tooltip) -> {
                        // The tooltip lists the entry's single count and the entity id, plus an
                        // extra default marker for fallback entries.
                        tooltip.add(Component.translatable("jei_malum.spirit_harvest.count", entry.count())
                                .withStyle(ChatFormatting.GRAY));
                        tooltip.add(Component.literal(entry.entityId().toString()).withStyle(ChatFormatting.DARK_GRAY));
                        if (entry.fallback()) {
                            tooltip.add(Component.translatable("jei_malum.spirit_harvest.default")
                                    .withStyle(ChatFormatting.DARK_GRAY));
                        }
                    });
            // Adds the eggs once more as hidden inputs on the recipe, next to the visible slot.
            builder.addInvisibleIngredients(RecipeIngredientRole.INPUT).addItemStacks(entry.spawnEggs());
        }
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, SpiritHarvestRecipe recipe, IFocusGroup focuses) {
        List<IRecipeSlotDrawable> entitySlots = new ArrayList<>();
        // Iterates every entry index; findSlotByName returns empty for indices skipped in
        // setRecipe.
        for (int i = 0; i < recipe.entries().size(); i++) {
            builder.getRecipeSlots()
                    .findSlotByName(ENTITY_SLOT_PREFIX + i)
                    .ifPresent(entitySlots::add);
        }

        if (!entitySlots.isEmpty()) {
            // The grid sets the slots' positions starting at (8, 34), below the spirit slot.
            builder.addScrollGridWidget(entitySlots, GRID_COLUMNS, GRID_VISIBLE_ROWS).setPosition(GRID_X, GRID_Y);
        }
    }

    @Override
    public void draw(SpiritHarvestRecipe recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY) {
        Font font = Minecraft.getInstance().font;
        guiGraphics.drawString(
                font,
                Component.translatable("jei_malum.spirit_harvest.entity_count", recipe.entries().size()),
                38,
                13,
                0xFF404040,
                false
        );

        // Also true when there are no entries at all; the notice then fills the grid area, wrapped
        // to 156 pixels.
        if (recipe.entries().stream().allMatch(entry -> entry.spawnEggs().isEmpty())) {
            guiGraphics.drawWordWrap(
                    font,
                    Component.translatable("jei_malum.spirit_harvest.no_spawn_eggs").withStyle(ChatFormatting.GRAY),
                    GRID_X,
                    38,
                    156,
                    0xFF707070
            );
        }
    }

    /**
     * Adds no recipe-wide tooltip; slot callbacks supply all tooltip text.
     */
    @Override
    public void getTooltip(ITooltipBuilder tooltip, SpiritHarvestRecipe recipe, IRecipeSlotsView recipeSlotsView, double mouseX, double mouseY) {
    }
}
