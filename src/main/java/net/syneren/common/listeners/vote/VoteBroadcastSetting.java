/*
 * Defines the on/off member setting that the broadcast listener checks. It starts off, so vote
 * announcements are shown until a player switches it on.
 */
package net.syneren.common.listeners.vote;

import net.syneren.common.member.settings.Setting;

public class VoteBroadcastSetting extends Setting {

    @Override
    public String getInternalName() {
        return "mute-vote-announcements";
    }

    @Override
    public String getName() {
        return "Mute Vote Announcements";
    }

    @Override
    public String[] getDescription() {
        // Each description line starts with an & colour code.
        return new String[]{
                "&7Mute announcements when",
                "&7players vote on the server."
        };
    }

    @Override
    public boolean getDefaultValue() {
        return false;
    }
}
