// Stand-in for Minecraft's ResourceKey: an id within the registry that the first id names.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registryName, ResourceLocation location) {
}
