// Stand-in for Minecraft's Holder: one registry entry, as a tag hands it out.
package net.minecraft.core;

public record Holder<T>(T value) {
}
