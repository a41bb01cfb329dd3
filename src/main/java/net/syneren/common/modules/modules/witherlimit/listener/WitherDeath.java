/*
 * Reacts to wither deaths by dropping the matching entry from the module's tracked list. When no
 * entry matches, the death is logged and the wither's drops are cleared, so a wither the module
 * did not set up yields no loot.
 */
package net.syneren.common.modules.modules.witherlimit.listener;

import net.syneren.common.modules.modules.witherlimit.WitherLimitModule;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Wither;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class WitherDeath implements Listener {

    private final WitherLimitModule module;

    public WitherDeath(WitherLimitModule module) {
        this.module = module;
    }

    @EventHandler
    public void onDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();

        if (!(entity instanceof Wither)) {
            return;
        }

        // Entries are matched by the live entity's UUID. An entry whose weak reference is cleared
        // or was never set yields null and never matches.
        boolean isRemoved = module.getData().getData().removeIf(witherData -> {
            Wither wither = witherData.getWither();
            return wither != null && entity.getUniqueId().equals(wither.getUniqueId());
        });

        if (!isRemoved) {
            module.log("non legal wither died at " + entity.getLocation());
            event.getDrops().clear();
        }
    }
}
