/*
 * Undoes a run tick by tick: it sets the run's current block to air, then steps opposite to the
 * run's direction until it reaches the run's start block. It reads and moves the same current
 * block that the forward task advanced, so it begins wherever that run ended. For horizontal runs
 * of sand, anvil or gravel, it also clears the block below, where the forward task wrote glass
 * supports.
 */
package net.syneren.common.modules.modules.genbuckets.util;

import net.syneren.common.modules.modules.genbuckets.GenBucketsModule;
import net.syneren.common.modules.modules.genbuckets.objects.RunningGenbucket;
import net.syneren.common.utils.nms.BlockUtil;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.scheduler.BukkitRunnable;

public class GenReverseRunnable extends BukkitRunnable
{

    private final GenBucketsModule module;
    private final RunningGenbucket runningGenbucket;
    private final BlockFace direction;

    public GenReverseRunnable(GenBucketsModule module, RunningGenbucket runningGenbucket)
    {
        this.module = module;
        this.runningGenbucket = runningGenbucket;
        // Computed once at construction; for example, a run heading NORTH is walked back SOUTH.
        this.direction = runningGenbucket.getDirection().getOppositeFace();
    }

    @Override
    public void run()
    {
        try
        {
            Block currentBlock = runningGenbucket.getCurrentBlock();
            Material material = Material.AIR;

            // Height 0 or below ends the walk without clearing, matching the forward task, which
            // never places there.
            if (currentBlock.getY() <= 0)
            {
                cancel();
                return;
            }

            BlockUtil.setBlockSuperFast(currentBlock, material, (byte) 0, false);

            Material mat = runningGenbucket.getGenBucket().getMaterial();

            if ((mat == Material.SAND || mat == Material.ANVIL || mat == Material.GRAVEL) && runningGenbucket.getDirection() != BlockFace.DOWN && runningGenbucket.getDirection() != BlockFace.UP)
            {
                if (currentBlock.getRelative(BlockFace.DOWN).getY() > 0)
                {
                    BlockUtil.setBlockSuperFast(currentBlock.getRelative(BlockFace.DOWN), material, (byte) 0, false);
                }
            }

            // cancel() only prevents later runs, so this tick still moves the current block one
            // step past the start.
            if (runningGenbucket.isStart(currentBlock))
            {
                cancel();
            }

            runningGenbucket.setCurrentBlock(currentBlock.getRelative(direction));

        } catch (Exception e)
        {
            // Same failure handling as the forward task: remove the run from the active list,
            // cancel, and report.
            e.printStackTrace();
            module.getActiveGenerations().remove(runningGenbucket);
            cancel();
            module.error("Error with genbucket, see console for details.");
        }
    }
}
