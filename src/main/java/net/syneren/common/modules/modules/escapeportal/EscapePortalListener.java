/*
 * Handles an escape portal's lifecycle in the world: placing one from the portal item, keeping its
 * blocks from being removed by physics, explosions or breaking, and sending players who step into
 * it to the configured world's spawn. Each handler checks the module's shared portal list, so only
 * blocks of portals placed by this module are affected.
 */
package net.syneren.common.modules.modules.escapeportal;

import com.cryptomorin.xseries.XSound;
import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import lombok.RequiredArgsConstructor;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

@RequiredArgsConstructor
public class EscapePortalListener implements Listener {
    private final EscapePortalModule module;

    @EventHandler
    public void onPlacePortal(PlayerInteractEvent e) {
        EscapePortalSettings settings = module.getSettings();

        // Cheap checks come first: no configured item, an empty hand, or a different material ends
        // handling before the member lookup and full item comparison.
        if (settings.getPortalItem() == null || e.getItem() == null) return;
        if (e.getItem().getType() != settings.getPortalItem().getMaterial()) return;

        Player player = e.getPlayer();
        Member member = Members.getMember(player);

        if (member == null) return;

        ItemStack hand = e.getItem();

        if (hand == null || hand.getItemMeta() == null || hand.getItemMeta().getDisplayName() == null)
            return;

        // isSimilar compares against a one-item portal stack, so the check ignores stack size but
        // needs name and meta to match the configured item.
        if (!e.getItem().isSimilar(module.getPortalItem())) return;

        // Any click with the portal item is cancelled, including air and left clicks, so its
        // vanilla use never happens; only a right click on a block goes on to place a portal.
        e.setCancelled(true);

        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        // Regions are checked one block above the clicked block, where the lower portal block will
        // go.
        if (WGAPI.getRegions(e.getClickedBlock().getLocation().clone().add(0, 1, 0)).stream().anyMatch(region -> settings.getDisallowedRegions().contains(region.getId()))) {
            module.getSettings().sendMessage(member, "disallowed-region");
            return;
        }

        FPlayer p = FPlayers.getInstance().getByPlayer(player);

        // Reads as (in a normal faction) or (admin bypassing), so a bypassing admin passes even
        // without a faction and still faces the wilderness check below.
        if (p.getFaction() != null && p.getFaction().isNormal() || p.isAdminBypassing()) {
            FLocation floc = new FLocation(e.getClickedBlock().getLocation());
            Faction fac = Board.getInstance().getFactionAt(floc);
            boolean canPlace = true;

            // Placement is allowed where there is no faction, in wilderness or in a war zone; any
            // other claim blocks it.
            if (fac != null && !fac.isWilderness() && !fac.isWarZone()) canPlace = false;

            if (!canPlace) {
                module.getSettings().sendMessage(member, "only-wilderness");
                return;
            }

            EscapePortal portal = new EscapePortal();

            portal.setSpawnLocation(LazyLocation.of(e.getClickedBlock().getLocation().clone().add(0, 1, 0)));

            // One item is taken only after spawnPortal succeeds; a false result here, such as an
            // occupied spot above the clicked block, is reported with the disallowed-region
            // message.
            if (portal.spawnPortal(member, module)) {
                // The item is removed from whichever hand fired the event.
                if (e.getHand() == EquipmentSlot.OFF_HAND) player.getInventory().setItemInOffHand(Item.removeItem(hand, 1));
                else player.setItemInHand(Item.removeItem(hand, 1));

                portal.updateHologram(module);

                module.getSettings().sendMessage(e.getPlayer(), "portal-placed");
            } else {
                module.getSettings().sendMessage(member, "disallowed-region");
            }

            return;
        }

        module.getSettings().sendMessage(member, "no-faction");
    }

    @EventHandler
    public void onBlockPhysics(BlockPhysicsEvent e) {
        // The event goes on if either the new or the current type is a portal, then is cancelled
        // only for blocks in a tracked portal's list.
        if (e.getChangedType() != Material.PORTAL && e.getBlock().getType() != Material.PORTAL) return;

        for (EscapePortal portal : module.getPortals()) {
            if (portal.getPortalBlocks().contains(e.getBlock())) {
                e.setCancelled(true);
                break;
            }
        }
    }

    @EventHandler
    public void onExplode(EntityExplodeEvent e) {
        // Tracked portal blocks are dropped from the explosion's block list, so the rest of the
        // explosion still goes ahead.
        for (EscapePortal portal : module.getPortals())
            e.blockList().removeIf(b -> portal.getPortalBlocks().contains(b));
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        if (e.getBlock().getType() == Material.PORTAL) {
            for (EscapePortal portal : module.getPortals()) {
                if (portal.getPortalBlocks().contains(e.getBlock())) {
                    e.setCancelled(true);
                    break;
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent e) {
        // Moves within the same block, such as head turns, end handling early.
        if (e.getFrom().getBlockX() == e.getTo().getBlockX()
                && e.getFrom().getBlockY() == e.getTo().getBlockY()
                && e.getFrom().getBlockZ() == e.getTo().getBlockZ()) {
            return;
        }

        if (e.getTo().getBlock().getType() != Material.PORTAL) return;

        Member member = Members.getMember(e.getPlayer());

        if (member == null) return;

        for (EscapePortal portal : module.getPortals()) {
            if (!portal.getPortalBlocks().contains(e.getTo().getBlock())) continue;

            // Teleports to the spawn point of the world set in the settings, then cancels the
            // move; the enderman sound plays 5 ticks later, after the teleport.
            member.teleport(module.getSettings().getWorld().getSpawnLocation(), PlayerTeleportEvent.TeleportCause.PLUGIN);
            e.setCancelled(true);
            module.getSettings().sendMessage(member, "portal-used");

            Core.getScheduler().runTaskLater(() -> member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT, 2, 0),5L);

            break;
        }
    }
}
