// Stand-in for Minecraft's Entity: the base class of every entity type.
package net.minecraft.world.entity;

public class Entity {
}
