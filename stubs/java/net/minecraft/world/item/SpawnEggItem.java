// Stand-in for Minecraft's SpawnEggItem: the egg of one entity type, found again by that type.
package net.minecraft.world.item;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public class SpawnEggItem extends Item {
    private static final Map<EntityType<?>, SpawnEggItem> BY_ID = new IdentityHashMap<>();

    public SpawnEggItem(EntityType<?> type) {
        BY_ID.put(type, this);
    }

    /**
     * Null when the entity type has no egg.
     */
    public static SpawnEggItem byId(EntityType<?> type) {
        return BY_ID.get(type);
    }
}
