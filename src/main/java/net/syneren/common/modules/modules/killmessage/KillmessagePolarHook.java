/*
 * Relays kill messages between servers over the Polar broadcast channel KILL_MESSAGE. The
 * constructor subscribes a listener that turns each incoming JSON broadcast into a FancyMessage.
 * It sends that message to every online player when forcing is on, otherwise only to members whose
 * kill-message setting is on. The send method publishes on the same channel.
 */
package net.syneren.common.modules.modules.killmessage;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.utils.fanciful.FancyMessage;

import org.bukkit.Bukkit;

public class KillmessagePolarHook {

    public static final String KILL_MESSAGE = "KILL_MESSAGE";

    public KillmessagePolarHook(KillmessageModule module) {
        Core.getPolar().registerBroadcastListener(KILL_MESSAGE, message -> {
            String broadcast = message.getBroadcast();
            module.debug(() -> "New kill message " + message.getType());
            module.debug(() -> broadcast);

            // Null or empty broadcasts are dropped before deserializing.
            if (broadcast == null || broadcast.equals(""))
                return;

            FancyMessage fancy = FancyMessage.deserialize(broadcast);

            if (module.isForceKillMessage()) {
                fancy.send(Bukkit.getOnlinePlayers());
                return;
            }

            // Serialized once and reused for every recipient instead of once per member.
            String jsonMessage = fancy.toJSONString();

            // No force message
            for (SettingMember members : Members.getMemberList(SettingMember.class)) {
                if (members.getSetting(module.getKillMessageSetting())) {
                    fancy.send(members, jsonMessage);
                }
            }
        });
    }

    public void send(FancyMessage msg) {
        String broadcast = msg.toJSONString();
        Core.getPolar().sendBroadcastMessage(KILL_MESSAGE, null, broadcast);
    }
}
