/*
 * One entity's line in a reaping recipe: the entity, its name and spawn eggs, and the drop's
 * chance and count range.
 */
package org.hp.jei_malum.reaping;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public record ReapingDropEntry(
        ResourceLocation entityId,
        EntityType<?> entityType,
        Component entityName,
        List<ItemStack> spawnEggs,
        float chance,
        int min,
        int max
) {
}
