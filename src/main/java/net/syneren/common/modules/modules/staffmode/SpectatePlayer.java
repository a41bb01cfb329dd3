/*
 * Pairs a staff member with where they stood when the entry was created, so leaving staff mode can
 * send them back there.
 */
package net.syneren.common.modules.modules.staffmode;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;

public class SpectatePlayer {
    private final Member member;
    private final Location location;

    public SpectatePlayer(Member member) {
        this.member = member;
        // Read once here, so the stored point is the position at the moment spectating began.
        location = member.getLocation();
    }

    public Member getMember() {
        return member;
    }

    public Location getLocation() {
        return location;
    }
}
