/*
 * Defines the per-player setting for muting help announcements: its storage key, display name,
 * two-line description with &-prefixed color codes, and default value.
 */
package net.syneren.common.listeners.broodkast;

import net.syneren.common.member.settings.Setting;

public class BroodkastBroadcastSetting extends Setting {

    @Override
    public String getInternalName() {
        return "mute-help-announcements";
    }

    @Override
    public String getName() {
        return "Mute Help Announcements";
    }

    @Override
    public String[] getDescription() {
        return new String[] {"&7Mute help announcements", "&7that appear in the chat."};
    }

    @Override
    public boolean getDefaultValue() {
        // The default is false, so help announcements show until a player turns muting on.
        return false;
    }
}
