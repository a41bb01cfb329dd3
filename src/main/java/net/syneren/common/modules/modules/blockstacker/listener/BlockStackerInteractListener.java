/*
 * Three handlers at HIGH priority that skip events already cancelled by others. Each looks up the
 * chunk's container in module storage and does nothing when the chunk has none or, for break and
 * explosion, when the block is not stacked. A right-click grows a stack in place and takes one
 * item from the hand; a break and an explosion both remove the stack and differ only in the flag
 * passed to destroy.
 */
package net.syneren.common.modules.modules.blockstacker.listener;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.blockstacker.BlockStackerModule;
import net.syneren.common.modules.modules.blockstacker.block.StackedBlock;
import net.syneren.common.modules.modules.blockstacker.block.StackedContainer;
import net.syneren.common.utils.helper.serialize.BlockPosition;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Right-clicking a configured block with the same block in hand adds it to the stack; breaking a
 * stack drops all of it, an explosion removes it.
 */
public class BlockStackerInteractListener implements Listener {

    private final BlockStackerModule module;

    public BlockStackerInteractListener(BlockStackerModule module) {
        this.module = module;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInteract(PlayerInteractEvent event) {
        Block clicked = event.getClickedBlock();
        ItemStack hand = event.getItem();
        // Only right-clicks on a block while holding an item qualify.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || clicked == null || hand == null) return;

        XMaterial material = XMaterial.matchXMaterial(hand);
        // The held item and the clicked block must both be the same configured material; holding a
        // configured block and clicking a different one does nothing.
        if (!module.getSettings().getMaterials().contains(material) || XMaterial.matchXMaterial(clicked.getType()) != material) return;

        StackedContainer container = module.getStorage().getContainer(clicked.getChunk());
        if (container == null) return;

        // Cancelling the interaction keeps the held block from also being placed normally.
        event.setCancelled(true);

        StackedBlock block = container.getBlock(clicked);
        if (block == null) {
            // the block already standing there is the first of the stack
            block = new StackedBlock(container, material, BlockPosition.of(clicked));
            block.setAmount(1);
            container.addBlock(block);
        }
        block.add(1);

        Player player = event.getPlayer();
        // The click is taken as main-hand when the event's item equals the main-hand stack;
        // otherwise the off-hand stack is the one reduced.
        if (hand.equals(player.getItemInHand())) {
            player.setItemInHand(Item.removeItem(player.getItemInHand()));
        } else {
            player.getInventory().setItemInOffHand(Item.removeItem(player.getInventory().getItemInOffHand()));
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBreak(BlockBreakEvent event) {
        StackedContainer container = module.getStorage().getContainer(event.getBlock().getChunk());
        if (container == null) return;
        StackedBlock block = container.getBlock(event.getBlock());
        if (block == null) return;

        // the whole stack drops instead of the single block
        event.setCancelled(true);
        // With the event cancelled the block would stay, so it is cleared by hand; destroy(true)
        // here against destroy(false) in onExplode is what separates a break from an explosion.
        event.getBlock().setType(Material.AIR);
        block.destroy(true);
        container.removeBlock(block);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onExplode(EntityExplodeEvent event) {
        // The explosion event itself is left as it is; only each stacked block's record is
        // destroyed and removed.
        for (Block exploded : event.blockList()) {
            StackedContainer container = module.getStorage().getContainer(exploded.getChunk());
            if (container == null) continue;
            StackedBlock block = container.getBlock(exploded);
            if (block == null) continue;

            block.destroy(false);
            container.removeBlock(block);
        }
    }
}
