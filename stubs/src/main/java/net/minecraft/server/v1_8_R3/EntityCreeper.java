// Stand-in for the Minecraft 1.8.8 server's creeper.
package net.minecraft.server.v1_8_R3;

public class EntityCreeper extends EntityMonster {
    private int fuseTicks;
    private int maxFuseTicks = 30;
    private boolean ignited;

    public EntityCreeper(World world) {
        super(world);
    }

    /**
     * Lights the fuse.
     */
    public void co() {
        this.ignited = true;
    }
}
