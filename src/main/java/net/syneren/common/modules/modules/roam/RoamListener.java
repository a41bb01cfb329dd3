/*
 * Enforces roaming limits through Bukkit event handlers. Each handler first resolves the player to
 * a Member and ignores unknown players. A move that crosses a block boundary is reverted when the
 * module's check reports the destination is out of range. For members in the module's roamers map,
 * block, item, bucket, interaction, inventory, drop-opening and command actions are cancelled.
 * Teleports of roamers are refused unless the "RoamTeleportAllow" window, set here and by the
 * module's exit path, is still open. A roamer who quits is sent through the module's exit path so
 * they leave with survival mode and their start point restored.
 */
package net.syneren.common.modules.modules.roam;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.time.Time;
import net.jartex.drops.events.PlayerDropsOpenEvent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class RoamListener implements Listener {

    private final RoamModule module;

    public RoamListener(RoamModule mod) {
        this.module = mod;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        // Ignore movement that stays within the same block.
        Location from = e.getFrom();
        Location to = e.getTo();
        if (from.getBlockX() == to.getBlockX() && from.getBlockY() == to.getBlockY() &&
                from.getBlockZ() == to.getBlockZ()) {
            return;
        }

        // check is true when the destination is in another world than the start point or farther
        // from it than the radius; resetting the destination to from undoes the move.
        if (module.check(e.getPlayer(), from, to)) {
            Member member = Members.getMember(e.getPlayer());
            if (member == null) return;
            // Opens a 250 ms allowance so onTeleport does not refuse the position reset that
            // changing the move destination causes.
            member.setLastTicked("RoamTeleportAllow", System.currentTimeMillis() + 250L);
            e.setTo(e.getFrom());
        }
    }

    @EventHandler
    public void onOpenDrop(PlayerDropsOpenEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        // Cancels opening of the drops view for anyone currently roaming.
        if (module.getRoamers().containsKey(member)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryOpen(InventoryOpenEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        if (module.getRoamers().containsKey(member)) {
            e.setCancelled(true);
            // Besides cancelling, a close is scheduled two ticks later so it runs after this event
            // has finished rather than during it.
            new BukkitRunnable() {
                @Override
                public void run() {
                    member.closeInventory();
                }
            }.runTaskLater(Core.getInstance(), 2L);
        }
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;

        // Any spectator, roaming or not, has their spectator target cleared whenever they
        // teleport.
        if (member.getGameMode() == GameMode.SPECTATOR) {
            member.setSpectatorTarget(null);
        }
        // SPECTATE-cause teleports are cancelled for every known member, not only roamers, and the
        // roaming check below is skipped for them.
        if (e.getCause() == PlayerTeleportEvent.TeleportCause.SPECTATE) {
            e.setCancelled(true);
            return;
        }
        if (module.getRoamers().containsKey(member)) {
            // A positive remainder means the allowance stored by onMove or exitRoaming is still
            // open; e.g. stored at now+250 ms and checked 100 ms later, the teleport goes through.
            long cooldown = Time.calculateRemaining(member.getLastTickedNew("RoamTeleportAllow"));
            if (cooldown > 0L) {
                return;
            }
            // Outside the allowance window a roamer's teleport is refused.
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractAtEntityEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        if (module.getRoamers().containsKey(member)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        if (module.getRoamers().containsKey(member)) {
            // The whole message must match, ignoring case: "/ROAM" passes, but "/roam x" or any
            // other command is blocked with a message.
            if (!e.getMessage().equalsIgnoreCase("/roam")) {
                e.setCancelled(true);
                member.msg("&c&l(!)&c You can only use /roam to exit roaming mode.");
            }
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        if (module.getRoamers().containsKey(member)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        if (module.getRoamers().containsKey(member)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPickupItem(PlayerPickupItemEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        if (module.getRoamers().containsKey(member)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onBucket(PlayerBucketEmptyEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        if (module.getRoamers().containsKey(member)) {
            e.setCancelled(true);
        }
    }

    /**
     * Cancels block and air interactions; right-clicks on entities are handled by the other
     * onInteract overload, which takes the entity event.
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        if (module.getRoamers().containsKey(member)) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent evt) {
        Member member = Members.getMember(evt.getPlayer());
        if (member != null) {
            // The map lookup decides membership: non-roamers quit with no side effects.
            Location location = module.getRoamers().get(member);
            if (location == null) {
                return;
            } else {
                module.exitRoaming(member);
            }
        }
    }

}
