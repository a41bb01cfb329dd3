/*
 * Sends the tab list to a player's Member on join and removes it on quit, both through
 * TablistManager.
 */
package net.syneren.common.modules.modules.tablist.listener;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.tablist.TablistManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerListener implements Listener {
    private final TablistManager manager;

    public PlayerListener(TablistManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Players without a Member record get no tab list, and onQuit likewise skips the removal
        // for them.
        Member member = Members.getMember(event.getPlayer());
        if (member != null)
            manager.sendTablist(member);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Member member = Members.getMember(event.getPlayer());
        if (member != null)
            manager.removeTablist(member);
    }
}
