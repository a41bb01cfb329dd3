// Stand-in for the Minecraft 1.8.8 server's zombie.
package net.minecraft.server.v1_8_R3;

public class EntityZombie extends EntityMonster {
    public EntityZombie(World world) {
        super(world);
    }

    @Override
    protected String z() {
        return "mob.zombie.say";
    }

    @Override
    protected String bo() {
        return "mob.zombie.hurt";
    }

    @Override
    protected String bp() {
        return "mob.zombie.death";
    }
}
