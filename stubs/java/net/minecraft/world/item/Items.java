// Stand-in for Minecraft's Items: air, the item of an empty stack; the bootstrap registers it as the item registry's default entry.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item();

    private Items() {
    }
}
