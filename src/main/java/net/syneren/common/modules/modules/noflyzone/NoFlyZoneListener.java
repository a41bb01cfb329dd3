/*
 * Enforces fly and no-fly regions for members. Typed fly commands are blocked inside a no-fly
 * region unless the member is also in a fly region. Region enter and leave events and flight
 * toggles all go through check, which asks the module to turn flight off or to grant auto-flight.
 * The region sets are fetched from the module on every call, so they reflect the most recent
 * loadConfig, and fly regions win over no-fly regions in both paths.
 */
package net.syneren.common.modules.modules.noflyzone;

import java.util.Set;

import net.syneren.common.core.Region;
import net.syneren.common.listeners.region.events.RegionEnteredEvent;
import net.syneren.common.listeners.region.events.RegionLeftEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Lang;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.jetbrains.annotations.NotNull;

public class NoFlyZoneListener implements Listener {

    private final NoFlyZoneModule module;
    /**
     * Command names without the leading slash, matched against the first word of the chat message;
     * the array is public and non-final, so it can be replaced from outside.
     */
    public String[] FLY_COMMANDS = {"fly"};

    NoFlyZoneListener(NoFlyZoneModule module) {
        this.module = module;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCommandPreprocess(PlayerCommandPreprocessEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) return;
        // Only the first word is inspected; an empty message still yields one empty element, so
        // args[0] exists.
        String[] args = e.getMessage().split(" ");
        Set<Region> flyRegions = module.getNewFlyRegions();
        Set<Region> noFlyRegions = module.getNewNoFlyRegions();
        Set<Region> currentRegions = member.getRegions();
        for (String command : FLY_COMMANDS) {
            // Together the two tests match a first word of "/fly" in any letter case: "/FLY on"
            // matches, while "/flyspeed" fails the endsWith test.
            if (args[0].toLowerCase().startsWith("/" + command)
                    && args[0].toLowerCase().endsWith("/" + command)) {
                //Allow the fly command in flyzones
                if (flyRegions != null && !flyRegions.isEmpty()) {
                    // Being in any fly region leaves the command allowed, even if the member is
                    // also in a no-fly region.
                    for (Region region : currentRegions) {
                        if (flyRegions.contains(region)) {
                            return;
                        }
                    }
                }
                //but block it inside no-fly zones
                if (noFlyRegions != null && !noFlyRegions.isEmpty()) {
                    for (Region region : currentRegions) {
                        if (noFlyRegions.contains(region)) {
                            e.setCancelled(true);
                            Lang.FLYMODE_CANNOT_FLY.send(member);
                            return;
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onRegionEnteredEvent(RegionEnteredEvent e) {
        // The location before the crossing is passed on so a flying member can be pushed back to
        // it.
        check(e.getMember(), e.getFrom());
    }

    @EventHandler
    public void onRegionLeftEvent(RegionLeftEvent e) {
        check(e.getMember(), e.getFrom());
    }

    @EventHandler
    public void onFlyToggle(PlayerToggleFlightEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member != null) {
            // The player's current location stands in for the "from" location here.
            check(member, e.getPlayer().getLocation());
        }
    }

    /**
     * Decides the member's flight state from the regions they are in now. Members who may fly or
     * carry the AUTO_FLY marker are checked for removal. All others are checked for a fly region
     * that grants auto-flight. from is only passed on to disableFlyMode.
     */
    public void check(@NotNull Member member, Location from) {
        Set<Region> flyRegions = module.getNewFlyRegions();
        Set<Region> noFlyRegions = module.getNewNoFlyRegions();
        Set<Region> currentRegions = member.getRegions();
        boolean autoFlyActive = member.isActive(NoFlyZoneModule.AUTO_FLY);

        if (member.getAllowFlight() || autoFlyActive) {

            //Operators and spectators are never restricted.
            if (member.isOp() || member.getGameMode() == GameMode.SPECTATOR) {
                return;
            }

            //Player is in a region where flying is allowed.
            if (flyRegions != null && !flyRegions.isEmpty()) {
                for (Region region : currentRegions) {
                    if (flyRegions.contains(region)) {
                        return;
                    }
                }
            }

            //Flying is enabled, but player is in region where disabled.
            if (noFlyRegions != null && !noFlyRegions.isEmpty()) {
                for (Region region : currentRegions) {
                    // The hook is consulted only when the no-fly set is non-empty and the member
                    // is in at least one region, since it is called inside the region loop; its
                    // answer does not depend on the region.
                    if (noFlyRegions.contains(region) || module.getNoFlyZoneHook().cancelFly(member, member.getLocation())) {
                        module.disableFlyMode(member, from);
                        return;
                    }
                }
            }

            // Auto-flight granted by a fly region is revoked once the member is no longer in any
            // fly region, even outside no-fly regions. Flight allowed some other way is left as it
            // is.
            if (autoFlyActive) {
                module.disableFlyMode(member, from);
            }

        } else {
            //Flying is disabled, but player is in region where flying is allowed.
            if (!member.getAllowFlight()) {
                if (flyRegions != null && !flyRegions.isEmpty()) {
                    for (Region region : currentRegions) {
                        if (flyRegions.contains(region)) {
                            // Return after the first matching fly region, so the member is enabled
                            // only once even when regions overlap.
                            module.enableAutoFlyMode(member);
                            return;
                        }
                    }
                }
            }
        }
    }

}
