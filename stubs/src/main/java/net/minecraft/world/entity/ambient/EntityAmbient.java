// Compile-only stand-in for the Minecraft 1.18/1.19 server's ambient mob; this server runs 1.8, so nothing calls it.
package net.minecraft.world.entity.ambient;

import net.minecraft.world.entity.EntityInsentient;

public class EntityAmbient extends EntityInsentient {
}
