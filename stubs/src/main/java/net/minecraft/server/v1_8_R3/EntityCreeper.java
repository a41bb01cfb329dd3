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

    /**
     * Stand-in only: one tick of the fuse, which burns while lit or while a player is near and dies
     * down otherwise; true once it has burnt down.
     */
    public boolean burnFuse(boolean playerNear) {
        if (ignited || playerNear) fuseTicks++;
        else if (fuseTicks > 0) fuseTicks--;
        return fuseTicks >= maxFuseTicks;
    }

    /**
     * Stand-in only: puts the fuse out, as a cancelled explosion does.
     */
    public void resetFuse() {
        this.fuseTicks = 0;
    }
}
