/*
 * Keeps each mining block type's set of positions in step with its editors. When a member who
 * edits a type places an emerald block, the position is added to that type's locations and saved.
 * When a registered position is broken, an editor removes it. For anyone else the break is
 * cancelled and the type handles it.
 */
package net.syneren.common.modules.modules.miningblock.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.miningblock.MiningBlockModule;
import net.syneren.common.modules.modules.miningblock.MiningBlockType;
import net.syneren.common.utils.helper.serialize.BlockPosition;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class MiningBlockListener implements Listener {

    private final MiningBlockModule module;

    public MiningBlockListener(MiningBlockModule module) {
        this.module = module;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent e) {
        // Placements that were already refused are not registered.
        if (!e.canBuild()) {
            return;
        }

        Member member = Members.getMember(e.getPlayer());
        if (member == null) {
            return;
        }

        Block blockPlaced = e.getBlockPlaced();
        if (blockPlaced.getType() != Material.EMERALD_BLOCK) {
            return;
        }

        MiningBlockType type = null;
        // If a member edits more than one type, only the first type in the module's order receives
        // the block.
        for (MiningBlockType types : module.getMiningBlockTypes()) {
            if (types.getEditors().contains(member.getUniqueId())) {
                type = types;
                break;
            }
        }
        if (type == null) {
            return;
        }

        // Add the block to the allowed blocks to break
        type.getLocations().add(BlockPosition.of(blockPlaced));
        type.saveLocations();

        member.msg("&a&l(!)&a Successfully added mining block " + type.getName());
        // Afterwards the hand holds exactly one emerald block, whatever stack was used, so the
        // editor can keep placing blocks.
        member.setItemInHand(new ItemStack(Material.EMERALD_BLOCK));
    }

    /**
     * At LOWEST priority this runs before other listeners, so they already see the cancellation
     * set below.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onBlockBreak(BlockBreakEvent e) {
        Block b = e.getBlock();
        BlockPosition position = BlockPosition.of(b);
        MiningBlockType type = module.getMiningBlockType(position);
        if (type == null) {
            return;
        }

        Member member = Members.getMember(e.getPlayer());
        if (member == null) {
            return;
        }

        // An editor's break goes ahead uncancelled and unregisters the position. It is saved at
        // once, like an addition.
        if (type.getEditors().contains(member.getUniqueId())) {
            type.getLocations().remove(position);
            type.saveLocations();
            return;
        }

        // Cancelling keeps the block in the world, and handleBreak then processes the break for
        // this member.
        e.setCancelled(true);

        type.handleBreak(member, b);
    }
}
