// Stand-in for the Minecraft 1.8.8 server's iron golem.
package net.minecraft.server.v1_8_R3;

public class EntityIronGolem extends EntityGolem {
    public EntityIronGolem(World world) {
        super(world);
    }
}
