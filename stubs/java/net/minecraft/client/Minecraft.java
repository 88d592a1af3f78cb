// Stand-in for Minecraft's client: its font, its resource manager and the server of the single-player world it runs.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    private final ResourceManager resourceManager = new ResourceManager("assets");
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    /**
     * The server of the single-player world that is open, or null when the client plays on a remote server.
     */
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public void setSingleplayerServer(MinecraftServer singleplayerServer) {
        this.singleplayerServer = singleplayerServer;
    }
}
