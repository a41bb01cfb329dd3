// Compile-only stand-in for the Minecraft 1.18/1.19 server's player entity; this server runs 1.8, so nothing calls it.
package net.minecraft.server.level;

import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.EntityLiving;

public class EntityPlayer extends EntityLiving {
    public PlayerConnection b;
}
