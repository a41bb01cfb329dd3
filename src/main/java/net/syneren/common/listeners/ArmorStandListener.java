/*
 * Cancels any fishing event whose caught entity is an armor stand; events with nothing caught, or
 * with other entities caught, pass through.
 */
package net.syneren.common.listeners;

import org.bukkit.entity.ArmorStand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;

public class ArmorStandListener implements Listener {

  @EventHandler
  public void onFish(PlayerFishEvent e) {
    if(e.getCaught() == null) return;
    if (!(e.getCaught() instanceof ArmorStand)) return;
    e.setCancelled(true);
  }

}
