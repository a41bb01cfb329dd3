/*
 * Bridges Bukkit interactions to the member event layer: players with no member are skipped, and
 * the member event gets the action, item, block, face and the current cancel state.
 */
package net.syneren.common.events.listeners;

import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Turns every PlayerInteractEvent of a loaded member into a MemberInteractEvent. Cancelling the
 * member event cancels the interaction.
 */
public class Interact implements Listener {

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        Member member = Members.getMember(e.getPlayer());
        if (member == null) {
            return;
        }

        MemberInteractEvent event = new MemberInteractEvent(member, e.getAction(), e.getItem(), e.getClickedBlock(), e.getBlockFace(), e.isCancelled());
        Bukkit.getPluginManager().callEvent(event);
        // Only cancelling is copied back, so clearing the flag on the member event never
        // un-cancels an interaction that was already cancelled.
        if (event.isCancelled()) {
            e.setCancelled(true);
        }
    }
}
