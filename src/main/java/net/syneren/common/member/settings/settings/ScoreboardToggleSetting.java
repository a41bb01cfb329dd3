/*
 * Declares the scoreboard setting, whose value lives in FeatherBoard. It is read through
 * FeatherBoardAPI.isToggled and changed only by making the player run the "/fb toggle" command.
 */
package net.syneren.common.member.settings.settings;

import be.maximvdw.featherboard.api.FeatherBoardAPI;

import net.syneren.common.Core;
import net.syneren.common.member.settings.Setting;
import net.syneren.common.member.settings.SettingMember;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class ScoreboardToggleSetting extends Setting {

    @Override
    public Integer getId() {
        return 3;
    }

    @Override
    public String getInternalName() {
        return "scoreboard";
    }

    @Override
    public String getName() {
        return "Scoreboard";
    }

    @Override
    public String[] getDescription() {
        return new String[] {"&7When enabled you will", "&7see the scoreboard with", "&7information on it"};
    }

    @Override
    public boolean isExternalData() {
        return true;
    }

    @Override
    public void setExternalValue(SettingMember member, boolean value) {
        // The only way to change the value is a toggle command, so the setter compares first and
        // toggles only when the current value differs. Setting true when it is already true sends
        // nothing.
        boolean current = getExternalValue(member);
        if (current != value) {
            toggle(member);
        }
    }

    private void toggle(Player player) {
        // On the main thread, the command is issued immediately. From any other thread, it is
        // scheduled through the Core scheduler with a delay of 1L, which keeps the chat-dispatched
        // command on the server's main thread.
        if (Bukkit.isPrimaryThread()) {
            player.chat("/fb toggle");
        } else {
            Core.getScheduler().runTaskLater(() -> {
                player.chat("/fb toggle");
            }, 1L);
        }
    }

    @Override
    public boolean getExternalValue(SettingMember member) {
        return FeatherBoardAPI.isToggled(member);
    }

    @Override
    public Material getMaterial() {
        return Material.ITEM_FRAME;
    }

}
