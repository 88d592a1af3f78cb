// Stand-in for Minecraft's LivingEntity: the base class of entity types that have health.
package net.minecraft.world.entity;

public class LivingEntity extends Entity {
}
