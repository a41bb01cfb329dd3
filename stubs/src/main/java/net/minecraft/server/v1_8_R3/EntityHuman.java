// Stand-in for the Minecraft 1.8.8 server's player entity base.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public abstract class EntityHuman extends EntityLiving {
    private final GameProfile bH;
    public Container defaultContainer = new Container();
    public Container activeContainer = defaultContainer;

    public EntityHuman(World world, GameProfile profile) {
        super(world);
        this.bH = profile;
    }

    public GameProfile getProfile() {
        return bH;
    }

    public void closeInventory() {
        this.activeContainer = defaultContainer;
        if (bukkitEntity instanceof org.bukkit.entity.HumanEntity) ((org.bukkit.entity.HumanEntity) bukkitEntity).closeInventory();
    }

    /**
     * Shows critical hit particles on the entity to the players around.
     */
    public void b(Entity entity) {
        world.sendToPlayers(new PacketPlayOutAnimation(entity, 4));
    }

    /**
     * Shows magic critical hit particles on the entity to the players around.
     */
    public void c(Entity entity) {
        world.sendToPlayers(new PacketPlayOutAnimation(entity, 5));
    }
}
