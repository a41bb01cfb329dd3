// Stands in for the Minecraft server's implementation (CraftBukkit): where the server builds and fires its events.
package org.bukkit.craftbukkit.v1_8_R3.event;

public final class CraftEventFactory {
    private CraftEventFactory() {
    }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    /** Fires the event; the caller removes the projectile when it is cancelled. */
    public static org.bukkit.event.entity.EntityShootBowEvent callEntityShootBowEvent(net.minecraft.server.v1_8_R3.EntityLiving who,
            net.minecraft.server.v1_8_R3.ItemStack bow, net.minecraft.server.v1_8_R3.Entity projectile, float force) {
        org.bukkit.event.entity.EntityShootBowEvent event = new org.bukkit.event.entity.EntityShootBowEvent((org.bukkit.entity.LivingEntity) who.getBukkitEntity(),
                bow == null ? null : org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack.asBukkitCopy(bow), projectile.getBukkitEntity(), force);
        org.bukkit.Bukkit.getPluginManager().callEvent(event);
        return event;
    }
}
