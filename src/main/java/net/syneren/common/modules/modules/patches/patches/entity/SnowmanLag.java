/*
 * Limits each snowman to one snowball per minute. When a snowman launches a projectile, its
 * metadata map is read for a stored expiry time. A launch at or before that time is cancelled.
 * Otherwise the launch goes ahead and a new expiry, one minute later, is stored.
 */
package net.syneren.common.modules.modules.patches.patches.entity;

import java.util.Optional;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataKey;
import net.syneren.common.utils.helper.metadata.MetadataMap;

import org.bukkit.entity.Snowman;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.ProjectileLaunchEvent;

public class SnowmanLag extends Patch {

    private final MetadataKey<Long> COOLDOWN = MetadataKey.createLongKey("ball-cooldown");

    public SnowmanLag() {
        super("SnowmanLag");
    }

    @EventHandler
    public void onProjectileLaunch(final ProjectileLaunchEvent e) {
        if (!(e.getEntity().getShooter() instanceof Snowman)) return;

        // The cooldown is tracked on the throwing snowman.
        MetadataMap map = Metadata.provideForEntity((Snowman) e.getEntity().getShooter());
        if (map.has(COOLDOWN)) {
            Optional<Long> expiry = map.get(COOLDOWN);
            if (expiry.isPresent() && expiry.get() >= System.currentTimeMillis()) {
                e.setCancelled(true);
                return;
            }
        }

        // For example, a throw at 1,000,000 ms stores 1,060,000, so throws up to that moment are
        // cancelled. A cancelled throw returns before this line, so it never moves the expiry
        // later.
        map.put(COOLDOWN, System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1));

    }
}
