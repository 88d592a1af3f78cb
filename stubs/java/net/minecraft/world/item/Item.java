// Stand-in for Minecraft's Item: an item type, named through its registry id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Item {
    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }

    /**
     * The translation key, such as item.minecraft.cod for minecraft:cod.
     */
    public String getDescriptionId() {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        return "item." + id.getNamespace() + "." + id.getPath();
    }
}
