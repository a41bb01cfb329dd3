/*
 * Marks a placed creeper egg as charged when the placed item matches the charged creeper egg
 * template.
 */
package net.syneren.common.modules.modules.specials.chargedcreeperegg;

import net.syneren.common.events.CreeperEggPlacedEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class ChargedCreeperEggListener implements Listener {

    @EventHandler(priority = EventPriority.LOW)
    public void onPlayerCreeper(CreeperEggPlacedEvent event) {

        // isSimilar ignores stack size, so a stack of any amount matches the one-egg template.
        if (event.getItemStack().isSimilar(ChargedCreeperEgg.getItem(1))) {
            event.setCharged(true);
        }
    }
}
