/*
 * Keeps each player's leaderboard holograms in step with their session, using the handlers and
 * hologram API held by the LeaderboardsModule passed to the constructor. On join it sets up and
 * shows every handler's leaderboards for the member off the main thread, then hooks the hologram
 * API into the player. On quit it drops the player's holograms and unhooks them. On teleport and
 * world change it waits 20 ticks, then hides or re-shows active leaderboards depending on whether
 * their world matches the player's new world.
 */
package net.syneren.common.modules.modules.leaderboards;

import lombok.AllArgsConstructor;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.time.StatIntervalImpl;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

@AllArgsConstructor
public class LeaderboardsListener implements Listener {

    private final LeaderboardsModule module;

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Member member = Members.getMember(e.getPlayer());
        // Players with no loaded member are skipped, so nothing is built or injected for them.
        if (member == null) return;
        Core.getScheduler().runTaskAsynchronously(() -> {
            for (LeaderboardHandler<?> leaderboardHandler : module.getLeaderboardHandlers().keySet()) {
                for (ILeaderboard leaderboard : leaderboardHandler.getLeaderboards()) {
                    leaderboard.setLeaderboards(member, leaderboardHandler, module);
                }

                // Holograms are shown with the TOTAL interval, only after every leaderboard of
                // this handler has been set for the member.
                leaderboardHandler.displayHolos(member, StatIntervalImpl.TOTAL);
            }
        });
        // Runs on the event thread straight away, without waiting for the async task above to
        // finish.
        module.getHoloAPI().injectHandler(member);
    }

    /**
     * LOWEST priority makes this run before handlers of higher priority for the same quit event.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onQuit(PlayerQuitEvent e){
        Player player = e.getPlayer();
        for (LeaderboardHandler<?> leaderboardHandler : module.getLeaderboardHandlers().keySet()) {
            // Each handler keys its per-player holograms by player UUID, so the quitting player's
            // entry is removed from every handler.
            leaderboardHandler.getHolos().remove(player.getUniqueId());
        }
        module.getHoloAPI().ejectHandler(player);
    }

    @EventHandler
    public void onTeleport(PlayerTeleportEvent e){
        final Member user = Members.getMember((Entity) e.getPlayer(), Member.class);
        if(user == null) return;

        // The destination world's name is needed for the comparison below, so a missing
        // destination or world ends the handler.
        if(e.getTo() == null) return;
        if(e.getTo().getWorld() == null || e.getTo().getWorld().getName() == null) return;

        final String name = e.getTo().getWorld().getName();

        // The world name is captured now, and the check runs 20 ticks later. Active boards outside
        // the destination world are removed, but boards in that world are not displayed here.
        Core.getScheduler().runTaskLater(() -> {
            for (LeaderboardHandler<?> leaderboardHandler : module.getLeaderboardHandlers().keySet()) {
                for (ILeaderboard iLeaderboard : leaderboardHandler.getLeaderboards()) {
                    if(iLeaderboard.isHoloActive()){
                        if(!iLeaderboard.getLocation().getWorldName().equalsIgnoreCase(name)){
                            iLeaderboard.remove(user, leaderboardHandler);
                        }
                    }
                }
            }
        }, 20);

    }

    /**
     * This overload takes a different event type, so Bukkit registers it as a separate handler
     * from the teleport one.
     */
    @EventHandler
    public void onTeleport(PlayerChangedWorldEvent e){
        final Member user = Members.getMember((Entity) e.getPlayer(), Member.class);
        if(user == null) return;

        // When this event fires the player is already in the new world, so its name is the target
        // world.
        final String name = e.getPlayer().getWorld().getName();

        Core.getScheduler().runTaskLater(() -> {
            for (LeaderboardHandler<?> leaderboardHandler : module.getLeaderboardHandlers().keySet()) {
                for (ILeaderboard iLeaderboard : leaderboardHandler.getLeaderboards()) {
                    if(iLeaderboard.isHoloActive()) {
                        // Every active board is removed first and then displayed again only if it
                        // belongs to the new world. Boards in that world are redrawn, and all
                        // others stay hidden.
                        iLeaderboard.remove(user, leaderboardHandler);
                        if (iLeaderboard.getLocation().getWorldName().equalsIgnoreCase(name)) {
                            iLeaderboard.display(user, leaderboardHandler);
                        }
                    }
                }
            }
        }, 20);

    }

}
