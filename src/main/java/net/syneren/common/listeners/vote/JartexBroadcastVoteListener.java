/*
 * Hides vote broadcasts from players who have switched on the mute setting. The constructor
 * registers one shared setting instance with the setting manager, and each broadcast event then
 * drops every receiver whose SettingMember reports that setting as true.
 */
package net.syneren.common.listeners.vote;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.SettingMember;
import net.jartex.vote.events.BroadcastVoteEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class JartexBroadcastVoteListener implements Listener {

    private final VoteBroadcastSetting setting = new VoteBroadcastSetting();

    public JartexBroadcastVoteListener(){
        Core.getSettingManager().addSetting(setting);
    }

    @EventHandler
    public void onPlayerVote(BroadcastVoteEvent event) {
        event.getReceivers().removeIf((receiver) -> {
            SettingMember member = Members.getMember(receiver, SettingMember.class);
            // Receivers with no SettingMember are kept, so they still see the broadcast.
            if (member == null)
                return false;
            return member.getSetting(setting);
        });
    }
}
