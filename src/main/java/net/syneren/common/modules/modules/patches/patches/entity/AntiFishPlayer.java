/*
 * Cancels a fishing event when the hooked entity is a player. Events with no caught entity return
 * early, and all other catches go ahead.
 */
package net.syneren.common.modules.modules.patches.patches.entity;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerFishEvent;

public class AntiFishPlayer extends Patch {

    public AntiFishPlayer() {
        super("AntiFishPlayer");
    }

    @EventHandler
    public void onHit(final PlayerFishEvent e){
        if(e.getCaught() == null) return;
        if(e.getCaught() instanceof Player) e.setCancelled(true);

    }
}
