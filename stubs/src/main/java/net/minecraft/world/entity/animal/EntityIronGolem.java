// Compile-only stand-in for the Minecraft 1.18/1.19 server's iron golem; this server runs 1.8, so nothing calls it.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityCreature;

public class EntityIronGolem extends EntityCreature {
}
