/*
 * Hides members from each other inside configured regions. When a member enters a listed region of
 * its world, they hide every online member in that region, and members flagged as inside a zone
 * hide the newcomer; leaving undoes this. If Essentials is hooked, the UUIDs of members already
 * vanished through Essentials at entry are stored on the entering member. This stops leaving from
 * showing those members again. The VANISH active flag marks who is inside a zone and is the state
 * both handlers share.
 */
package net.syneren.common.modules.modules.vanishzone;

import com.earth2me.essentials.User;
import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.syneren.common.listeners.region.events.RegionEnteredEvent;
import net.syneren.common.listeners.region.events.RegionLeftEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.plugin.EssAPI;
import net.syneren.common.utils.plugin.HooksAPI;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class VanishZoneListener implements Listener {

    /**
     * Active flag set on entry and removed on leaving. Other members' flags decide who hides a
     * newcomer.
     */
    private static final String VANISH = "VZ-vanish";
    /**
     * Object key under which entry stores the set of UUIDs that leaving must not re-show.
     */
    private static final String VANISH_IGNORE_PLAYERS = "VZ-vanish-players";

    private final VanishZoneModule module;

    VanishZoneListener(VanishZoneModule module) {
        this.module = module;
    }

    @EventHandler
    public void onRegionEnteredEvent(RegionEnteredEvent e) {
        Member member = e.getMember();

        String world = e.getTo().getWorld().getName();
        // A world with no entry under the zone settings gives null here, so its regions are
        // ignored.
        List<String> regions = module.getSettings().getZones().get(world);
        if (regions == null || regions.isEmpty()) return;
        // Region ids must equal a configured entry exactly, since List.contains uses equals.
        if (!regions.contains(e.getRegion().getId())) return;

        // Players already vanished through Essentials stay hidden when the member leaves the zone
        Set<UUID> alreadyHidden = Sets.newHashSet();

        if (HooksAPI.isEssHooked()) {
            for (User onlineUser : EssAPI.getOnlineUsers()) {
                if (onlineUser.isVanished())
                    alreadyHidden.add(onlineUser.getBase().getUniqueId());
            }
            // The member's own Essentials vanish is recorded too, so on leaving other members are
            // not made to see them.
            if (EssAPI.getUser(member).isVanished())
                alreadyHidden.add(member.getUniqueId());

            member.setObject(VANISH_IGNORE_PLAYERS, alreadyHidden);
        }

        for (Member onlinePlayer : Members.getMemberList(Member.class)) {
            // Everyone currently inside this region is hidden from the entering member.
            if (onlinePlayer.getRegions().contains(e.getRegion()))
                member.hidePlayer(onlinePlayer);

            // Any member flagged inside any vanish zone, not only this region, hides the newcomer.
            if (onlinePlayer.isActive(VANISH))
                onlinePlayer.hidePlayer(member);
        }
        // Set after the loop, so on a first entry the member's own flag is not seen by the check
        // above.
        member.setActive(VANISH);
    }

    @EventHandler
    public void onRegionLeftEvent(RegionLeftEvent e) {
        Member member = e.getMember();

        String world = e.getFrom().getWorld().getName();
        List<String> regions = module.getSettings().getZones().get(world);
        if (regions == null || regions.isEmpty()) return;
        if (!regions.contains(e.getRegion().getId())) return;

        // Only members flagged on entry are restored; others leaving the region are untouched.
        if (member.isActive(VANISH)) {
            Set<UUID> alreadyHidden = null;
            Object alreadyHiddenObject = member.getObject(VANISH_IGNORE_PLAYERS);
            // The instanceof test turns an absent or non-set value into null, so no exclusions
            // apply.
            if (alreadyHiddenObject instanceof Set) {
                alreadyHidden = (Set<UUID>) alreadyHiddenObject;
            }

            // True when the member was vanished through Essentials at entry, in which case others
            // are not shown the member again.
            boolean isMemberSelfVanish = alreadyHidden != null && alreadyHidden.contains(member.getUniqueId());

            for (Member onlinePlayer : Members.getMemberList(Member.class)) {

                // Example: if B was Essentials-vanished when A entered, B is skipped here and
                // stays hidden from A after A leaves.
                if (alreadyHidden != null && alreadyHidden.contains(onlinePlayer.getUniqueId()))
                    continue;
                // Zone members see the leaving member again, unless the member had vanished
                // themselves at entry.
                if (onlinePlayer.isActive(VANISH) && !isMemberSelfVanish) {
                    onlinePlayer.showPlayer(member);
                }
                // The leaving member sees every non-excluded member again, including ones still
                // inside a zone.
                member.showPlayer(onlinePlayer);
            }
            member.removeActive(VANISH);
        }
    }
}
