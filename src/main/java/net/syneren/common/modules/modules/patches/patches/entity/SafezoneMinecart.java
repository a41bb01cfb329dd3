/*
 * Stops any ExplosionPrimeEvent, not only minecart ones, at a spot where WGAPI.allowsPVP reports
 * false for the exploding entity's location, and turns its fire off. The patch is off by default.
 */
package net.syneren.common.modules.modules.patches.patches.entity;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ExplosionPrimeEvent;

public class SafezoneMinecart extends Patch {

    public SafezoneMinecart() {
        super("SafezoneMinecart");
        setEnabledByDefault(false);
    }

    @EventHandler
    public void onCartExplode(final ExplosionPrimeEvent e) {
        if (WGAPI.allowsPVP(e.getEntity().getLocation())) return;
        e.setCancelled(true);
        e.setFire(false);
    }
}
