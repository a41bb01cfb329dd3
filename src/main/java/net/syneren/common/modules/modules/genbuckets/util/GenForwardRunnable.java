/*
 * Advances one block-generation run by a single block per scheduler tick: it places the bucket's
 * material at the run's current block, then moves that block one step in the run's direction. All
 * progress lives in the shared RunningGenbucket (block count, current block, current chunk and
 * stopped flag), so each tick picks up where the last one left off. A tick that decides to end the
 * run only sets the stopped flag. The next tick sees the flag, removes the run from the module's
 * active generations and cancels the task. Falling materials get a glass support placed under
 * them, and each chunk crossing is checked through the gen-bucket hook.
 */
package net.syneren.common.modules.modules.genbuckets.util;

import net.syneren.common.Core;
import net.syneren.common.hooks.genbuckets.HookResult;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbuckets.GenBucketsModule;
import net.syneren.common.modules.modules.genbuckets.events.GenBucketEvent;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucket;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucketType;
import net.syneren.common.modules.modules.genbuckets.objects.RunningGenbucket;
import net.syneren.common.utils.nms.BlockUtil;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class GenForwardRunnable extends BukkitRunnable
{

    private final GenBucketsModule module;
    private final RunningGenbucket runningGenbucket;
    private final GenBucket genBucket;
    private final Member member;
    /**
     * Read from the run once and passed to the placement hook on every chunk change.
     */
    private final boolean admin;

    public GenForwardRunnable(GenBucketsModule module, RunningGenbucket runningGenbucket, Member member)
    {
        this.module = module;
        this.runningGenbucket = runningGenbucket;
        this.genBucket = runningGenbucket.getGenBucket();
        this.member = member;
        this.admin = runningGenbucket.isAdmin();
    }

    @Override
    public void run()
    {
        try
        {

            // Stopping is split over two ticks: the branches below only set the flag and return,
            // and this check is the one place that removes the run from the active list and
            // cancels the task.
            if (runningGenbucket.isStopped())
            {
                module.getActiveGenerations().remove(runningGenbucket);
                cancel();
                return;
            }


            // Counted before placing. With a limit of 3, the third tick sees 3 >= 3 and sets the
            // flag but still places its block, and the fourth tick ends the run, so three blocks
            // are placed.
            runningGenbucket.increaseBlocksPlaced();

            Block currentBlock = runningGenbucket.getCurrentBlock();

            if (runningGenbucket.getLimit() != null)
            {
                if (runningGenbucket.getBlocksPlaced() >= runningGenbucket.getLimit())
                {
                    runningGenbucket.setStopped(true);
                }

                // Only reached when a limit is set. An upward vertical run at height 254 or above
                // still places this block and ends on the next tick.
                if (genBucket.getType() == GenBucketType.VERTICAL)
                {
                    if (currentBlock.getY() >= 254)
                    {
                        if (runningGenbucket.getDirection() == BlockFace.UP)
                        {
                            runningGenbucket.setStopped(true);
                        }
                    }
                }
            }

            Material material = genBucket.getMaterial();

            boolean pseudo = genBucket.isPseudo();

            // Sand, anvil and gravel are the materials treated as falling and given glass support.
            boolean falling = genBucket.getMaterial() == Material.SAND || genBucket.getMaterial() == Material.ANVIL || genBucket.getMaterial() == Material.GRAVEL;

            boolean solid = currentBlock.getType().isSolid();
            boolean liquid = currentBlock.isLiquid();

            // An occupied spot ends the run, with one exception: glass under a falling material. A
            // downward run writes glass below each block it places, so its next current block is
            // its own support and must be overwritten.
            if ((liquid || solid) && !(falling && currentBlock.getType() == Material.GLASS))
            {
                // Pseudo buckets keep building through occupied blocks unless the block's type is
                // in the module's pseudo blacklist.
                if (!pseudo)
                {
                    runningGenbucket.setStopped(true);
                    return;
                } else
                {
                    if (module.getPseudoBlacklist().contains(currentBlock.getType()))
                    {
                        runningGenbucket.setStopped(true);
                        return;
                    }
                }
            }

            if (material == Material.SAND || material == Material.ANVIL || material == Material.GRAVEL)
            {
                // Downward runs check the block under the current one. For a non-pseudo bucket,
                // liquid or solid there ends the run. On liquid the current block is not placed.
                // On solid the code falls through, so the last block is placed resting on it.
                if (runningGenbucket.getDirection() == BlockFace.DOWN)
                {
                    Block extraSaveBlock = currentBlock.getRelative(BlockFace.DOWN, 1);

                    // Supports are only written above height 0.
                    if (extraSaveBlock.getY() > 0)
                    {
                        if ((extraSaveBlock.isLiquid() && !pseudo) || (extraSaveBlock.getType().isSolid() && !pseudo))
                        {
                            runningGenbucket.setStopped(true);

                            if (extraSaveBlock.isLiquid())
                                return;
                        } else
                        {
                            // For pseudo buckets the condition above is always false, so glass
                            // replaces whatever is below.
                            BlockUtil.setBlockSuperFast(extraSaveBlock, Material.GLASS, (byte) 0);
                        }
                    }
                } else if (runningGenbucket.getDirection() != BlockFace.UP && runningGenbucket.getDirection() != BlockFace.DOWN)
                {
                    // Horizontal runs of falling material need support too, but here a blocked
                    // spot below ends the run without placing the current block.
                    Block extraSaveBlock = currentBlock.getRelative(BlockFace.DOWN, 1);

                    if (extraSaveBlock.getY() > 0)
                    {
                        if ((extraSaveBlock.isLiquid() && !pseudo) || (!pseudo && extraSaveBlock.getType().isSolid()))
                        {
                            runningGenbucket.setStopped(true);
                            return;
                        } else
                        {
                            BlockUtil.setBlockSuperFast(extraSaveBlock, Material.GLASS, (byte) 0);
                        }
                    }
                }
            }

            // Reaching height 0 or lower ends the run before anything is placed there.
            if (currentBlock.getY() <= 0)
            {
                runningGenbucket.setStopped(true);
                return;
            }


            BlockUtil.setBlockSuperFast(currentBlock, material, (byte) 0, false);

            // The run now points at the neighbour in its direction, and the next tick works on
            // that block.
            Block nextBlock = currentBlock.getRelative(runningGenbucket.getDirection());
            runningGenbucket.setCurrentBlock(nextBlock);

            // Chunk coordinates are block coordinates shifted right by 4 (16 blocks per chunk);
            // for example, x = 31 gives 1 and x = -1 gives -1. Y is fixed at 0, so only horizontal
            // chunk changes count.
            Vector nextBlockChunk = new Vector(nextBlock.getX() >> 4, 0, nextBlock.getZ() >> 4);

            if (!runningGenbucket.getCurrentChunk().equals(nextBlockChunk))
            {
                runningGenbucket.setCurrentChunk(nextBlockChunk);

                // Asked only when the next block enters a new chunk, using the run's faction, that
                // block's location and the admin flag. A refusal ends the run before that block is
                // placed.
                HookResult result = Core.getHooksManager().getGenBucketsHook().canPlaceGenbucket(runningGenbucket.getFaction(), runningGenbucket.getCurrentBlock().getLocation(), runningGenbucket.getGenBucket(), admin);

                if (!result.isAllow())
                {
                    runningGenbucket.setStopped(true);
                    return;
                }

            }

            // Fired off the main thread after placement. The captured currentBlock is the block
            // just placed, not nextBlock.
            Core.getScheduler().runTaskAsynchronously(() -> new GenBucketEvent(member, genBucket, currentBlock.getLocation()).callEvent());

        } catch (Exception e)
        {
            // Any failure removes the run and cancels at once, without waiting for a stopped-flag
            // tick, and reports through the module's error log.
            e.printStackTrace();
            module.getActiveGenerations().remove(runningGenbucket);
            cancel();
            module.error("Error with genbucket, see console for details.");
        }
    }
}
