/*
 * Carries kill messages between servers over the Polar broadcast channel "KILL_MESSAGE". send
 * turns a component into Gson JSON and broadcasts it. The listener registered in the constructor
 * turns incoming JSON back into a component and delivers it locally. If the module forces kill
 * messages, every online player gets it; otherwise only members whose kill message setting is on
 * receive it. The constructor calls Core.getPolar() directly, so the hook is only built when Polar
 * exists.
 */
package net.syneren.common.modules.modules.killmessagev2;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.SettingMember;
import net.raldenix.polar.common.util.TextUtils;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class KillmessageV2PolarHook {

    /**
     * The same key names the channel for both sending and listening.
     */
    public static final String KILL_MESSAGE = "KILL_MESSAGE";

    public KillmessageV2PolarHook(KillmessageV2Module module) {
        Core.getPolar().registerBroadcastListener(KILL_MESSAGE, message -> {
            String broadcast = message.getBroadcast();

            module.debug(() -> "New kill message " + message.getType());
            module.debug(() -> broadcast);

            // Null or empty broadcasts are dropped without sending anything.
            if(broadcast != null && !broadcast.equals("")) {
                Component component = TextUtils.fromGson(broadcast);
                if (module.isForceKillMessage()) {
                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        onlinePlayer.sendMessage(component);
                    }
                } else {
                    for (SettingMember members : Members.getMemberList(SettingMember.class)) {
                        // Each member's own toggle, looked up through the module's cached setting,
                        // decides delivery.
                        if (members.getSetting(module.getKillMessageSetting())) {
                            members.sendMessage(component);
                        }
                    }
                }
            }
        });
    }

    public void send(Component component) {
        String broadcast = TextUtils.toGson(component);
        Core.getPolar().sendBroadcastMessage(KILL_MESSAGE, null, broadcast);
    }
    
}
