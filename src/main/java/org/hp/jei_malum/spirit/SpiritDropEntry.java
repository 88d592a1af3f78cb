/*
 * One entity's line in a spirit recipe: the entity, its name and spawn eggs, the spirit count, and
 * whether fallback rules supplied it.
 */
package org.hp.jei_malum.spirit;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public record SpiritDropEntry(
        ResourceLocation entityId,
        EntityType<?> entityType,
        Component entityName,
        List<ItemStack> spawnEggs,
        int count,
        boolean fallback
) {
}
