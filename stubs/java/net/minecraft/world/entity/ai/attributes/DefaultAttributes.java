// Stand-in for Minecraft's DefaultAttributes: the base attributes of the living entity types that have them.
package net.minecraft.world.entity.ai.attributes;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new IdentityHashMap<>();

    private DefaultAttributes() {
    }

    /**
     * The game's class lacks put and starts with the vanilla types filled in.
     */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    public static boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type);
    }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        return SUPPLIERS.get(type);
    }
}
