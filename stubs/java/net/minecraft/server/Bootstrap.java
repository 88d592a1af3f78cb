// Stand-in for Minecraft's Bootstrap: registers a handful of vanilla entities and items, enough for each fallback rule:
// an entity of each mob category that the rules name, two with 60 or more health, a misc entity that is not living, one
// that cannot be summoned, a monster without a spawn egg; and the items and the item tag that Malum's data drops.
package net.minecraft.server;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SpawnEggItem;

public final class Bootstrap {
    private static boolean bootstrapped;

    private Bootstrap() {
    }

    public static void bootStrap() {
        if (bootstrapped) {
            return;
        }
        bootstrapped = true;
        // Only these entries are registered; any other vanilla id is unknown here, and an unknown
        // item id reads as air.
        BuiltInRegistries.ITEM.register(id("air"), Items.AIR);
        mob("zombie", MobCategory.MONSTER, 20, true);
        mob("creeper", MobCategory.MONSTER, 20, true);
        mob("cow", MobCategory.CREATURE, 10, true);
        mob("pig", MobCategory.CREATURE, 10, true);
        mob("bat", MobCategory.AMBIENT, 6, true);
        mob("axolotl", MobCategory.AXOLOTLS, 14, true);
        mob("glow_squid", MobCategory.UNDERGROUND_WATER_CREATURE, 10, true);
        mob("squid", MobCategory.WATER_CREATURE, 10, true);
        mob("cod", MobCategory.WATER_AMBIENT, 3, true);
        mob("iron_golem", MobCategory.MISC, 100, true);
        mob("giant", MobCategory.MONSTER, 100, false);
        entity("player", LivingEntity.class, MobCategory.MISC, false);
        entity("item", Entity.class, MobCategory.MISC, true);
        item("rotten_flesh");
        item("leather");
        BuiltInRegistries.ITEM.bindTag(TagKey.create(BuiltInRegistries.ITEM.key(), id("fishes")), List.of(item("cod"), item("salmon")));
    }

    private static void mob(String name, MobCategory category, double maxHealth, boolean spawnEgg) {
        EntityType<LivingEntity> type = entity(name, LivingEntity.class, category, true);
        DefaultAttributes.put(type, new AttributeSupplier(Map.of(Attributes.MAX_HEALTH, maxHealth)));
        if (spawnEgg) {
            BuiltInRegistries.ITEM.register(id(name + "_spawn_egg"), new SpawnEggItem(type));
        }
    }

    private static <T extends Entity> EntityType<T> entity(String name, Class<T> baseClass, MobCategory category, boolean canSummon) {
        return BuiltInRegistries.ENTITY_TYPE.register(id(name), new EntityType<>(baseClass, category, canSummon));
    }

    private static Item item(String name) {
        return BuiltInRegistries.ITEM.register(id(name), new Item());
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("minecraft", path);
    }
}
