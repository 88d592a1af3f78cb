// Stand-in for Minecraft's GuiGraphics: renders nothing, and keeps the text that it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

public class GuiGraphics {
    private final List<String> drawnText = new ArrayList<>();

    /**
     * Void here; Minecraft's returns an int.
     */
    public void drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        drawnText.add(text.getString());
    }

    public void drawWordWrap(Font font, FormattedText text, int x, int y, int lineWidth, int color) {
        drawnText.add(text.getString());
    }

    public List<String> getDrawnText() {
        return drawnText;
    }
}
