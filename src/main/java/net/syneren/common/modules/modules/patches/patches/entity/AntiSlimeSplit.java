/*
 * Cancels every SlimeSplitEvent without any check, so a slime that dies never splits into smaller
 * slimes.
 */
package net.syneren.common.modules.modules.patches.patches.entity;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.SlimeSplitEvent;

public class AntiSlimeSplit extends Patch {

    public AntiSlimeSplit() {
        super("AntiSlimeSplit");
    }

    @EventHandler
    public void slimeSplit(SlimeSplitEvent e) {
        e.setCancelled(true);
    }
}
