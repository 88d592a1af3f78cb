/*
 * A spirit item id, its display stack, and the sorted entries of the entities that yield it.
 */
package org.hp.jei_malum.spirit;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record SpiritHarvestRecipe(
        ResourceLocation spiritId,
        ItemStack spiritStack,
        List<SpiritDropEntry> entries
) {
}
