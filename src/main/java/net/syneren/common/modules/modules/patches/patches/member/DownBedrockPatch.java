/*
 * Cancels non-operator teleports whose destination is at or below the world's floor Y and sends an
 * unsafe-location message. The floor is 0 before version 1.18 and -64 from 1.18 on. If an ender
 * pearl caused the teleport, one pearl is given back.
 */
package net.syneren.common.modules.modules.patches.patches.member;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

public class DownBedrockPatch extends Patch {

    public DownBedrockPatch() {
        super("DownBedrockPatch");
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void denyRoofTeleport(PlayerTeleportEvent event) {
        Player player = event.getPlayer();

        if (player.isOp()) {
            return;
        }

        Location location = event.getTo();
        // For example, on 1.18 or newer a destination Y of -64 or lower is refused; on older
        // versions, any Y of 0 or lower is refused.
        int maxY = 0;

        if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_18_R1)) {
            maxY = -64;
        }

        if (location.getY() > maxY) {
            return;
        }

        if (location.getWorld().getName().contains("nether")) {
            if (location.getY() >= 127) {
                Util.msg(player, "&c&l(!)&c Location is unsafe. &8(END_OF_WORLD)");
                event.setCancelled(true);
                return;
            }
        }

        Util.msg(player, "&c&l(!)&c Location is unsafe. &8(END_OF_WORLD)");
        event.setCancelled(true);

        // A pearl teleport is refunded with one pearl, because cancelling it does not return the
        // pearl that was thrown.
        if (event.getCause() == PlayerTeleportEvent.TeleportCause.ENDER_PEARL) {
            player.getInventory().addItem(new ItemStack(Material.ENDER_PEARL, 1));
        }
    }

}
