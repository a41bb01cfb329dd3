// Stand-in for the Minecraft 1.8.8 server's entity metadata holder.
package net.minecraft.server.v1_8_R3;

/**
 * Holds no watched values, unlike the server's class; it only reads the entity's own fields.
 */
public class DataWatcher {
    private final Entity entity;

    public DataWatcher(Entity entity) {
        this.entity = entity;
    }

    String describe() {
        return (entity.getCustomName() == null ? "" : "\"" + entity.getCustomName() + "\"")
                + (entity.getCustomNameVisible() ? " name visible" : "") + (entity.isInvisible() ? " invisible" : "");
    }
}
