/*
 * Hands a player's first join on the server to the welcome module, which records them as the
 * member to welcome.
 */
package net.syneren.common.modules.modules.welcome;

import net.syneren.common.member.Members;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class WelcomeListener implements Listener{

    private final WelcomeModule module;

    public WelcomeListener(final WelcomeModule module) {
        this.module = module;
    }

    @EventHandler
    public void onJoin(final PlayerJoinEvent e){
        // Returning players are ignored here.
        if(!e.getPlayer().hasPlayedBefore()){
            module.onNewMemberJoin(Members.getMember(e.getPlayer()));
        }
    }

}
