// Stand-in for Minecraft's Attribute: one attribute that an entity type has a base value of.
package net.minecraft.world.entity.ai.attributes;

public final class Attribute {
}
