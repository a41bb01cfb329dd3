/*
 * Stops an explosion from leaving piston bases behind next to moving-piston blocks. When an entity
 * explodes, each block in its list whose type is the compatibility API's moving-piston material
 * goes into a set, so a block is handled once. Each of that block's six neighbours is then
 * checked, and any PISTON_BASE neighbour is set to air. Nothing is removed around a moving block
 * whose data byte is above 13.
 */
package net.syneren.common.modules.modules.patches.patches.dupe;

import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityExplodeEvent;

public class BedrockPatch extends Patch {

    private final static List<BlockFace> BLOCK_FACES = ImmutableList.of(BlockFace.UP, BlockFace.DOWN, BlockFace.NORTH,
            BlockFace.EAST, BlockFace.SOUTH, BlockFace.WEST);

    public BedrockPatch() {
        super("BedrockPatch");
    }

    @EventHandler
    public void onPistonExplode(final EntityExplodeEvent event) {

        // Collect the moving pistons caught in the explosion.
        Set<Block> blockSet = event.blockList().stream()
                .filter(b -> b.getType() == Core.getCompatibilityAPI().getMovingPiston())
                .collect(Collectors.toSet());

        for (Block block : blockSet) {
            BLOCK_FACES.forEach(face -> removeRelativeBlock(block, face));
        }

    }

    private void removeRelativeBlock(final Block block, final BlockFace blockFace) {

        // The byte is read again for each face, so all six checks for one moving block get the
        // same result from the cutoff.
        byte data = block.getState().getData().getData(); // Get data value (pistons specific)

        // Data values above 13 are left alone.
        if (data > 13) return;

        if (block.getRelative(blockFace).getType() == Material.PISTON_BASE) {
            block.getRelative(blockFace).setType(Material.AIR);
        }

    }

}
