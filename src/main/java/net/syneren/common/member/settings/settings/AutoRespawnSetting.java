/*
 * Defines the auto-respawn setting and a death listener that the constructor registers. On every
 * death, the listener clears the broadcast death message. If the dead player has this setting on,
 * the listener schedules a respawn and then sends a death title naming the killer. Otherwise, it
 * sends a chat message instead.
 */
package net.syneren.common.member.settings.settings;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.utils.MaterialUtil;
import net.syneren.common.utils.TitleAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class AutoRespawnSetting extends Setting {

    public AutoRespawnSetting() {
        // Each construction registers a new listener instance, so the number of listeners matches
        // the number of times this setting is built.
        Core.getInstance().registerListener(new AutoRespawnListener());
    }

    @Override
    public Integer getId() {
        return 10;
    }

    @Override
    public String getInternalName() {
        return "auto_respawn";
    }

    @Override
    public String getName() {
        return "Auto Respawn";
    }

    @Override
    public String[] getDescription() {
        return new String[] {"&7When enabled you will", "&7respawn automatically."};
    }

    @Override
    public Material getMaterial() {
        return MaterialUtil.BED;
    }


    static class AutoRespawnListener implements Listener {

        @EventHandler
        public void onPlayerDeathEvent(PlayerDeathEvent event) {
            // The death message is cleared for every death, before any setting or member check
            // runs.
            event.setDeathMessage(null);
            Player player = event.getEntity();
            SettingMember member = Members.getMember(player, SettingMember.class);
            Player killerPlayer = event.getEntity().getKiller();
            SettingMember killer = Members.getMember(killerPlayer, SettingMember.class);

            // The return happens only after the death message has been cleared, so players with no
            // SettingMember still lose the broadcast.
            if (member == null) return;
            Setting setting = Core.getSettingManager().getSetting(AutoRespawnSetting.class);
            if (setting != null && member.getSetting(setting)) {
                // Defers the respawn with a delay of 1L rather than respawning inside the death
                // event. The task rechecks that the member is online, because they may leave
                // before it runs.
                Core.getScheduler().runTaskLater(() -> {
                    if (!member.isOnline()) return;

                    member.spigot().respawn();
                    String subTitle = "";
                    // The subtitle stays empty when no killer member was resolved.
                    if (killer != null) subTitle = "&fKilled by &e" + killer.getDisplayName(true);
                    TitleAPI.sendTitle(member, "&c&lYOU DIED!", subTitle, 40, 40, 10);
                }, 1L);
            } else {
                String killedby = killer == null ? "" : "&f Killed by &e" + killer.getDisplayName(true);
                member.msg("&c&lYOU DIED!" + killedby);
            }
        }

    }

}
