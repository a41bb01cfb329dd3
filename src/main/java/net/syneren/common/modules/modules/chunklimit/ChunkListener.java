package net.syneren.common.modules.modules.chunklimit;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Cancels chest or trapped chest placement once a chunk reaches the configured limit.
 */
public class ChunkListener implements Listener {

    private final ChunkLimitModule module;

    public ChunkListener(ChunkLimitModule module) {
        this.module = module;
    }


    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        Block block = event.getBlock();
        // Stops at once for any type that is not a chest, before looking up members or scanning
        // the chunk.
        if(block == null) return;

        Material type = block.getType();
        if(!isChestType(type)) return;

        Member member = Members.getMember(event.getPlayer());
        if(member == null) return;

        // Counts the chest tile entities in the chunk. A 1.8 server has already set the block being
        // placed, with its tile entity, when the event fires, so it is counted too.
        int chests = getChestsInChunk(block.getLocation());

        // Cancels when the count after this placement would pass the limit, so a limit of 500
        // allows at most 500 chests. A limit of 0 or less blocks every chest.
        if(chests > module.getMaxChestsPerChunk()) {
            event.setCancelled(true);
            member.msg("&c&l(!)&c You cannot place more chests in this chunk!");
        }
    }

    private int getChestsInChunk(Location loc) {
        int chests = 0;

        // Goes over every tile entity in the chunk on each chest placement.
        for(BlockState tileEntity : loc.getChunk().getTileEntities()) {
            if(isChestType(tileEntity)) {
                chests++;
            }
        }

        return chests;
    }

    /**
     * Matches any block state that is a Chest, which covers both chests and trapped chests.
     */
    private boolean isChestType(BlockState blockState) {
        return blockState instanceof Chest;
    }

    private boolean isChestType(Material material) {
        return material == Material.CHEST || material == Material.TRAPPED_CHEST;
    }

}
