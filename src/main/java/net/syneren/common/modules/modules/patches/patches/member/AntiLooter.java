/*
 * Protects a killed player's drops for the killer for 15 seconds; disabled by default. On death,
 * protectLoot clears the event's drops and re-drops each item as an entity tagged with "antiloot"
 * metadata of the form owner|expiry millis. denyPickup cancels pickups by anyone else while time
 * remains, sending at most one warning per second per name. The cooldown map behind that limit
 * loses a player's entry when they quit.
 */
package net.syneren.common.modules.modules.patches.patches.member;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.time.Time;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class AntiLooter extends Patch {

    /**
     * Metadata key written by protectLoot and read and removed by denyPickup.
     */
    private final String META_NAME = "antiloot";
    /**
     * Maps a player name to the epoch millisecond before which no new loot warning is sent to that
     * player.
     */
    private Map<String, Long> looterMessageCooldown = new HashMap<>();

    public AntiLooter() {
        super("antilooter");
        setEnabledByDefault(false);
    }

    // deny pickup of protected loot for anyone but the killer until the protection expires
    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void denyPickup(PlayerPickupItemEvent event) {
        Member member = Members.getMember(event.getPlayer());
        if (member == null) {
            return;
        }

        // Operators bypass protection, and the metadata stays on the item.
        if(member.isOp()) {
            return;
        }

        Item item = event.getItem();

        // check if we have the meta tag
        if (!item.hasMetadata(META_NAME)) return;

        String name = member.getName();

        // metadata format: "<owner>|<expiry millis>"
        String[] itemData = item.getMetadata(META_NAME).get(0).asString().split("\\|");

        // itemData[0] is the killer's name and itemData[1] the expiry time; a positive result is
        // treated as time still left.
        long remaining = Time.calculateRemaining(Long.parseLong(itemData[1]));

        // still time left
        if (remaining > 0 && !name.equals(itemData[0])) {
            event.setCancelled(true);

            // Skips the message while the stored deadline has not yet passed, so a player standing
            // on protected loot is warned at most once a second.
            if (looterMessageCooldown.containsKey(name) && Time.calculateRemaining(looterMessageCooldown.get(name)) > 0) {
                return;
            }

            member.msg("&e&l(!)&f Wait &e" + Time.formatTime(remaining) + " &fbefore you can pick up this loot.");
            looterMessageCooldown.put(name, System.currentTimeMillis() + 1000L);
            return;
        }

        // remove our protection metadata
        event.getItem().removeMetadata(META_NAME, Core.getPlugin());
    }

    // re-drop the victim's loot protected for the killer
    @EventHandler(priority = EventPriority.NORMAL)
    public void protectLoot(PlayerDeathEvent event) {
        Member victim = Members.getMember(event.getEntity());
        if(victim == null) {
            return;
        }

        // Deaths without a member killer keep the drops the server made.
        Member killer = Members.getMember(victim.getKiller());
        if(killer == null) {
            return;
        }

        killer.msg("&e&l(!)&f Dropped items have been protected for &e" + Time.formatTime(15000L) + "&f.");

        // Drop items protected for the killer
        for (ItemStack item : event.getDrops()) {
            if (item != null && item.getType() != Material.AIR) {
                Entity newItem = victim.getWorld().dropItemNaturally(victim.getLocation(), item);

                // Expiry is 15000 ms from now, the same span shown in the killer's message.
                newItem.setMetadata(META_NAME, new FixedMetadataValue(Core.getPlugin(), killer.getName() + "|" + (System.currentTimeMillis() + 15000L)));
            }
        }

        // Clearing the original drops stops the server from also dropping an unprotected copy of
        // each item.
        event.getDrops().clear();
    }

    @EventHandler
    public void quitEvent(PlayerQuitEvent event) {
        String name = event.getPlayer().getName();
        // Removes the quitting player's cooldown entry so the map does not keep names of players
        // who have left.
        looterMessageCooldown.remove(name);
    }

}
