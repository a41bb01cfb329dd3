/*
 * Lets players mute help broadcasts. The listener creates and registers a mute setting, then
 * removes players who have it on from the receivers of each help broadcast.
 */
package net.syneren.common.listeners.broodkast;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.SettingMember;
import net.jartex.broodkast.Type;
import net.jartex.broodkast.event.BroodkastBroadcastEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BroodkastBroadcastListener implements Listener {

    private final BroodkastBroadcastSetting setting;

    /**
     * Registering in the constructor means the setting exists in the setting manager as soon as
     * the listener is built.
     */
    public BroodkastBroadcastListener() {
        setting = new BroodkastBroadcastSetting();
        Core.getSettingManager().addSetting(setting);
    }

    @EventHandler
    public void onPlayerVote(BroodkastBroadcastEvent event) {
        if (event.getBroodkast().getType() != Type.HELP) return;
        // A receiver is removed when their setting is true. Other broadcast types, and players
        // with no setting member, still get the message.
        event.getReceivers().removeIf(player -> {
            SettingMember member = Members.getMember((Entity) player, SettingMember.class);
            if (member == null) return false;
            return member.getSetting(setting);
        });
    }
}
