// Stand-in for Minecraft's Font: the font that text is drawn with; nothing is rendered here.
package net.minecraft.client.gui;

public class Font {
}
