// Stand-in for Minecraft's Attributes: the one attribute that is read here.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute();

    private Attributes() {
    }
}
