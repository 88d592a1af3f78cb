// Stand-in for Minecraft's BuiltInRegistries: the item registry, with air as its default entry, and the entity type registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>("item", ResourceLocation.fromNamespaceAndPath("minecraft", "air"));
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>("entity_type", null);

    private BuiltInRegistries() {
    }
}
