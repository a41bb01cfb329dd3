/*
 * Turns Sparky violation events into hover-text alerts for staff, holding back repeats of the same
 * level for the same check. onSparkyFlag unpacks the event into doAlert, which asks shouldAlert
 * and then messages each AntiCheatMember who has the notify permission and has notifications on.
 * shouldAlert keeps per-player flag records in the flags map and finds them through
 * getRecentFlagData. A player's records are dropped when that player quits.
 */
package net.syneren.common.modules.modules.anticheat.sparky;

import ac.sparky.api.events.SparkyViolationEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.anticheat.AntiCheatModule;
import net.syneren.common.modules.modules.anticheat.member.AntiCheatMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

@RequiredArgsConstructor
public class AntiCheatSparkyListener implements Listener {

    /**
     * Per-player flag records, keyed by UUID; a list gains an entry whenever no recent record
     * matches the check, and stale entries stay until onQuit removes the whole list.
     */
    private final Map<UUID, List<AntiCheatSparkyFlagData>> flags = new HashMap<>();
    private final AntiCheatModule module;

    @EventHandler
    public void onSparkyFlag(SparkyViolationEvent event) {
        String checkName = event.getCheckName();
        String checkType = event.getCheckType();
        String description = event.getDescription();
        String debug = event.getDebug();
        int violations = event.getViolation();
        boolean experimental = event.isExperimental();

        doAlert(event.getPlayer(), checkType, violations, checkName, event.getCategory(), description, experimental, debug);
    }

    public void doAlert(Player player, String checkType, int violations, String checkName, String category, String description, boolean experimental, String debug) {
        // The check name, not the check type, is what shouldAlert uses to match records.
        if (shouldAlert(Members.getMember(player), checkName, violations)) {
            for (AntiCheatMember member : Members.getMemberList(AntiCheatMember.class)) {
                if (member.hasPermission("craftianticheat.notify")) {
                    if (member.willSeeNotifications()) {
                        Util.sendHoverMessage(member.getPlayer(), Util.placeholder(module.getSettings().getFlagMessage(), new PlaceholderBuilder()
                                        .append("{player}", player.getName())
                                        .append("{check}", checkName)
                                        .append("{type}", checkType)
                                        .append("{vl}", violations)),
                                "&e&lFlag Information\n" +
                                        "&7Check type: &f" + checkType + "\n" +
                                        "&7Check name: &f" + checkName + "\n" +
                                        "&7Category: &f" + category + "\n" +
                                        "&7Description: &f" + description + "\n" +
                                        "&7Experimental: &f" + (experimental ? "Yes" : "No") + "\n" +
                                        "&7Violation level: &f" + violations + "\n" +
                                        "&7Extra info: \n&f" + debug,
                                ChatColor.WHITE);
                    }
                }
            }
        }
    }

    /**
     * Decides whether a violation is worth announcing. Example with one check: level 3 at 0 ms
     * creates a record and alerts; level 3 again at 800 ms is dropped as a repeat; level 4 at 1000
     * ms updates the record and alerts unless the one-second cooldown is running; at 1600 ms the
     * record is no longer recent, because its time is set only when it is created, so a fresh
     * record is added and alerts.
     */
    public boolean shouldAlert(Member player, String checkType, int violation) {
        // A zero level never alerts and creates no record.
        if (violation == 0) return false;
        AntiCheatSparkyFlagData recentFlagData = getRecentFlagData(player, checkType);
        if (recentFlagData == null) {
            recentFlagData = new AntiCheatSparkyFlagData(violation, System.currentTimeMillis(), checkType);
            this.flags.putIfAbsent(player.getUniqueId(), new ArrayList<>());
            this.flags.get(player.getUniqueId()).add(recentFlagData);
            return true;
        } else {
            if (!recentFlagData.isRecent()) {
                recentFlagData.setLastTime(System.currentTimeMillis());
                recentFlagData.setViolation(violation);
                return true;
            } else {
                if (recentFlagData.getViolation() == violation) {
                    return false;
                }
                recentFlagData.setViolation(violation);
                // The "anticheatFlag" cooldown key is the same for every check, so a changed-level
                // alert on one check can mute a changed level on another check within the same
                // second.
                if (player.getLastTickedTimeLeft("anticheatFlag") > 0) {
                    return false;
                }
                player.setLastTicked("anticheatFlag", System.currentTimeMillis() + 1000);
                return true;
            }
        }
    }

    /**
     * Returns the first record for this player whose check matches ignoring case and whose time is
     * within the last 1500 ms, or null when there is none.
     */
    public AntiCheatSparkyFlagData getRecentFlagData(Player player, String checkType) {
        if (!this.flags.containsKey(player.getUniqueId())) {
            return null;
        }
        for (AntiCheatSparkyFlagData antiCheatSparkyFlagData : this.flags.get(player.getUniqueId())) {
            if (antiCheatSparkyFlagData.getCheckType().equalsIgnoreCase(checkType) && antiCheatSparkyFlagData.isRecent()) {
                return antiCheatSparkyFlagData;
            }
        }
        return null;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        this.flags.remove(e.getPlayer().getUniqueId());
    }
}
