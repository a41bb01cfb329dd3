/*
 * Sends a player back to the stored spawn point when they move while at or below the module's void
 * Y level in the spawn point's world. It resets their fall distance and, for players that have a
 * member record, adds brief blindness and nausea and plays a thunder sound.
 */
package net.syneren.common.modules.modules.voidfall;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.helper.serialize.Point;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class VoidFallListener implements Listener {

    private VoidFallModule module;

    @EventHandler
    public void onMove(PlayerMoveEvent e) {
        // With no spawn point set, every move is ignored.
        Point spawnLocation = module.getData().getSpawnPoint();
        if(spawnLocation == null) {
            return;
        }

        Location bukkitLocation = spawnLocation.toLocation();

        Player p = e.getPlayer();
        Location loc = p.getLocation();
        // Checks the player's current position, not the event's destination. With voidY at 0, a
        // player at block Y 0 or below qualifies.
        if(loc.getBlockY() > module.getVoidY()) {
            return;
        }

        if(!p.getWorld().getName().equalsIgnoreCase(bukkitLocation.getWorld().getName())) {
            return;
        }

        // Clears the fall built up so far, so the landing after the move deals no fall damage.
        p.setFallDistance(0);
        // Replacing the destination of the move sends the player to spawn without a separate
        // teleport call.
        e.setTo(bukkitLocation);

        Member m = Members.getMember(p);
        if(m == null) {
            return;
        }

        // 40 ticks is two seconds at the standard 20 ticks per second, and amplifier 1 means level
        // II.
        p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 1));
        p.addPotionEffect(new PotionEffect(PotionEffectType.CONFUSION, 40, 1));
        m.playSound(Sounds.AMBIENCE_THUNDER);
    }

    public VoidFallListener(VoidFallModule m) {
        module = m;
    }
}
