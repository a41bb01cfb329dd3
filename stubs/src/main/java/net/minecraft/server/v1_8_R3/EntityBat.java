// Stand-in for the Minecraft 1.8.8 server's bat.
package net.minecraft.server.v1_8_R3;

public class EntityBat extends EntityAmbient {
    private boolean asleep;

    public EntityBat(World world) {
        super(world);
        this.length = 0.9F;
    }

    public boolean isAsleep() {
        return asleep;
    }

    public void setAsleep(boolean asleep) {
        this.asleep = asleep;
    }
}
