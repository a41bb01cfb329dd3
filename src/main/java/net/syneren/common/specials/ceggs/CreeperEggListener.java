/*
 * Turns right-clicks with a monster egg of durability 50 into a creeper spawn that other listeners
 * can veto or charge through a CreeperEggPlacedEvent, and makes exploding chests spill their
 * contents. The interact handler cancels the vanilla use and works out the spawn point beside the
 * clicked face. It then fires the custom event, and only if that stays uncancelled does it replace
 * the held item, spawn the creeper and tag it with the placer's name. The explode handler runs at
 * HIGHEST priority, so cancellations and block-list changes from earlier handlers are seen before
 * chests are emptied.
 */
package net.syneren.common.specials.ceggs;

import net.syneren.common.events.CreeperEggPlacedEvent;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataKey;
import net.syneren.common.utils.item.Item;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class CreeperEggListener implements Listener {

    /**
     * Metadata key under which each creeper spawned here stores the name of the player who used
     * the egg; it is public and readable from other classes.
     */
    public static final MetadataKey<String> SUMMONER_KEY = MetadataKey.createStringKey("summoner");

    @EventHandler
    public void onCreeperEggPlace(PlayerInteractEvent event) {
        if (event.isCancelled()) return;

        if (!event.hasBlock()) return;

        Action action = event.getAction();
        Player p = event.getPlayer();
        if (action == Action.RIGHT_CLICK_BLOCK && event.hasItem()) {
            ItemStack item = event.getItem();

            // Any other item, or an egg with another durability, returns before anything is
            // cancelled, so vanilla handling goes ahead.
            if (item.getType() != Material.MONSTER_EGG || item.getDurability() != 50) return;

            // Cancelled before the custom event fires, so the vanilla egg use never happens, even
            // when a listener later vetoes the placement.
            event.setCancelled(true);
            BlockFace face = event.getBlockFace();
            // Steps one block out from the clicked face. Clicking the top of the block at (10, 64,
            // 10) gives (10, 65, 10), and the next line centres this to (10.5, 65, 10.5).
            Location loc = event.getClickedBlock().getLocation().clone().add(face.getModX(), face.getModY(), face.getModZ());
            loc.add(0.5D, 0, 0.5D);

            CreeperEggPlacedEvent e = new CreeperEggPlacedEvent(p, item, loc);
            Bukkit.getPluginManager().callEvent(e);

            if (!e.isCancelled()) {
                p.setItemInHand(Item.removeItem(p.getItemInHand()));

                Creeper creeper = (Creeper) loc.getWorld().spawnEntity(loc, EntityType.CREEPER);
                // A listener can mark the CreeperEggPlacedEvent as charged, and that makes the
                // spawned creeper powered.
                creeper.setPowered(e.isCharged());

                Metadata.provideForEntity(creeper).put(SUMMONER_KEY, p.getName());
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplode(EntityExplodeEvent e) {
        if (e.isCancelled()) return;

        // Only blocks the explosion is about to break are checked, and only chests among them are
        // emptied.
        for (Block block : e.blockList()) {
            if (block.getState() instanceof Chest) {
                for (ItemStack itemStack : ((Chest) block.getState()).getInventory()) {
                    // Empty slots come back as null or AIR and are skipped. Every other stack is
                    // dropped at the chest's location, and the inventory is cleared afterwards, so
                    // the chest is empty when the explosion breaks it.
                    if (itemStack == null || itemStack.getType() == Material.AIR) continue;
                    block.getLocation().getWorld().dropItemNaturally(block.getLocation(), itemStack);
                }
                ((Chest) block.getState()).getInventory().clear();
            }
        }
    }

}
