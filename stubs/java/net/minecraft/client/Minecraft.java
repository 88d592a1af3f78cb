// Stand-in for Minecraft's client: its font and its resource manager.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    private final ResourceManager resourceManager = new ResourceManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
