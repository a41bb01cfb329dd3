/*
 * Records who invited whom to a duel and with which settings, stamped with the time it was
 * created.
 */
package net.syneren.common.modules.modules.duels.duel;

import java.util.Set;

import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.setting.DuelSettingType;

/**
 * A sent duel request with the settings the inviter chose; it expires a minute after its time.
 */
public class DuelInvite {

    private final DuelsMember inviter;
    private final DuelsMember invited;
    /**
     * The given set is stored by reference, so later changes the caller makes to it show here.
     */
    private final Set<DuelSettingType> settings;
    /**
     * Set once at construction from the wall clock, in epoch milliseconds.
     */
    private final long time = System.currentTimeMillis();

    public DuelInvite(DuelsMember inviter, DuelsMember invited, Set<DuelSettingType> settings) {
        this.inviter = inviter;
        this.invited = invited;
        this.settings = settings;
    }

    public DuelsMember getInviter() {
        return inviter;
    }

    public DuelsMember getInvited() {
        return invited;
    }

    public Set<DuelSettingType> getSettings() {
        return settings;
    }

    public long getTime() {
        return time;
    }
}
