// Stand-in for the Minecraft 1.8.8 server's server world.
package net.minecraft.server.v1_8_R3;

import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;

public class WorldServer extends World {
    public final int dimension;

    public WorldServer(CraftWorld world) {
        super(world);
        this.dimension = world.getEnvironment().getId();
    }
}
