// Stand-in for Malum's main class: constructed by the loader, it registers the Malum items that the pages show and
// binds the soul-shatter weapon tag. A few of Malum's data files lie beside it, under stubs/resources/data/malum.
package com.sammy.malum;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class MalumMod {
    private static final String MALUM = "malum";
    private static final List<String> SPIRIT_TYPES = List.of("sacred", "wicked", "arcane", "eldritch", "aerial", "aqueous", "earthen", "infernal");

    public MalumMod() {
        SPIRIT_TYPES.forEach(type -> register(type + "_spirit"));
        register("warp_flux");
        BuiltInRegistries.ITEM.bindTag(
                TagKey.create(BuiltInRegistries.ITEM.key(), ResourceLocation.fromNamespaceAndPath(MALUM, "soul_shatter_capable_weapon")),
                List.of(register("crude_scythe"), register("soul_stained_steel_scythe"))
        );
    }

    private static Item register(String path) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath(MALUM, path), new Item());
    }
}
