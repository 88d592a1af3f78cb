/*
 * Builds the shared catalyst slot listing every item in malum's soul_shatter_capable_weapon tag,
 * used by both category layouts at the same top-right position. hasWeapons and addWeaponSlot each
 * read the tag anew. Callers check hasWeapons first and skip the slot when the tag resolves to no
 * items.
 */
package org.hp.jei_malum.integration.jei;

import com.mojang.datafixers.util.Either;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeSlotBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

final class SoulShatterWeaponSlots {
    /**
     * An x of 144 places the slot near the right edge of the 172-pixel panels, level with the
     * result slot at y 8.
     */
    static final int WEAPON_X = 144;
    static final int WEAPON_Y = 8;
    private static final TagKey<Item> SOUL_SHATTER_WEAPONS = TagKey.create(BuiltInRegistries.ITEM.key(), ResourceLocation.fromNamespaceAndPath("malum", "soul_shatter_capable_weapon"));

    private SoulShatterWeaponSlots() {}

    static void addWeaponSlot(IRecipeSlotBuilder slot, String tooltipKey) {
        slot.setStandardSlotBackground()
                .addItemStacks(getSoulShatterWeapons())
                .addRichTooltipCallback((slotView, tooltip) -> {
                    // Keep only the non-text components, rebuild the text lines, then re-append them
                    List<Either<FormattedText, TooltipComponent>> tagComponents = tooltip.getLines()
                            .stream()
                            .filter(line -> line.right().isPresent())
                            .toList();
                    // After clearing, the lines are rebuilt in a fixed order: the displayed item's
                    // name, the category-specific line, the accepted-tag label and the tag id,
                    // then the kept non-text components at the end.
                    tooltip.clear();
                    slotView.getDisplayedItemStack().map(ItemStack::getHoverName).ifPresent(tooltip::add);
                    tooltip.add(Component.translatable(tooltipKey).withStyle(ChatFormatting.GRAY));
                    tooltip.add(Component.translatable("jei_malum.soul_shatter_weapon.accepted_tag").withStyle(ChatFormatting.GRAY));
                    tooltip.add(Component.literal("#malum:soul_shatter_capable_weapon").withStyle(ChatFormatting.GRAY));
                    tooltip.getLines().addAll(tagComponents);
                });
    }

    static boolean hasWeapons() {
        return !getSoulShatterWeapons().isEmpty();
    }

    private static List<ItemStack> getSoulShatterWeapons() {
        // getTag gives an empty optional when the tag is unbound, which yields an empty list;
        // empty default stacks are filtered out.
        return BuiltInRegistries.ITEM.getTag(SOUL_SHATTER_WEAPONS)
                .stream()
                .flatMap(tag -> tag.stream()
                        .map(holder -> holder.value().getDefaultInstance())
                        .filter(stack -> !stack.isEmpty()))
                .toList();
    }
}
