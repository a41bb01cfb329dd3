// Stand-in for the Minecraft 1.8.8 server's skeleton.
package net.minecraft.server.v1_8_R3;

public class EntitySkeleton extends EntityMonster {
    public EntitySkeleton(World world) {
        super(world);
    }
}
