// Stand-in for Minecraft's server, as the client runs it for a single-player world: its resource manager over the
// world's data packs.
package net.minecraft.server;

import net.minecraft.server.packs.resources.ResourceManager;

public class MinecraftServer {
    private final ResourceManager resourceManager = new ResourceManager("data");

    public ResourceManager getResourceManager() {
        return resourceManager;
    }
}
