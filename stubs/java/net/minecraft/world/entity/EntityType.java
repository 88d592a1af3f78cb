// Stand-in for Minecraft's EntityType: an entity's base class, spawn category, whether it can be summoned, and its name.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class EntityType<T extends Entity> {
    private final Class<? extends T> baseClass;
    private final MobCategory category;
    private final boolean canSummon;

    /**
     * Minecraft's constructor also takes a factory, size and other settings.
     */
    public EntityType(Class<? extends T> baseClass, MobCategory category, boolean canSummon) {
        this.baseClass = baseClass;
        this.category = category;
        this.canSummon = canSummon;
    }

    public Class<? extends T> getBaseClass() {
        return baseClass;
    }

    public MobCategory getCategory() {
        return category;
    }

    public boolean canSummon() {
        return canSummon;
    }

    public Component getDescription() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }
}
