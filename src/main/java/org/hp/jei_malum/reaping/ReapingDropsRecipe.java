/*
 * One dropped item, its display stack, and the entity entries that yield it.
 */
package org.hp.jei_malum.reaping;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record ReapingDropsRecipe(ResourceLocation dropId, ItemStack dropStack, List<ReapingDropEntry> entries) {
}
