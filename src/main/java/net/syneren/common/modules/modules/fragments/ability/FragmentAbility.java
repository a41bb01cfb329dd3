package net.syneren.common.modules.modules.fragments.ability;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;

/**
 * Base type for a fragment ability. It holds the cooldown in milliseconds and an optional minimum
 * player level.
 */
public abstract class FragmentAbility {

    private long cooldown;

    /**
     * A value of -1 means no level requirement, and hasLevel then passes every member.
     */
    private int neededPlayerLevel = -1;

    /**
     * Checks if a member has the required level to perform this ability
     *
     * @param member
     * @return boolean true, if yes, false, if no
     */
    public boolean hasLevel(Member member) {
        if (neededPlayerLevel == -1) {
            return true;
        }
        PlayerLevelMember playerLevelMember = Members.getMember(member, PlayerLevelMember.class);
        // A member with no player-level data fails whenever a level is required.
        if (playerLevelMember == null) {
            return false;
        }
        return playerLevelMember.getLevelData().getLevel() >= neededPlayerLevel;
    }

    /**
     * Actually perform the ability
     *
     * @param member
     * @return true, if set ability to used, false, if not
     */
    public abstract boolean activate(Member member);

    public long getCooldown() {
        return cooldown;
    }

    public void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

    public int getNeededPlayerLevel() {
        return neededPlayerLevel;
    }

    public void setNeededPlayerLevel(int neededPlayerLevel) {
        this.neededPlayerLevel = neededPlayerLevel;
    }
}
