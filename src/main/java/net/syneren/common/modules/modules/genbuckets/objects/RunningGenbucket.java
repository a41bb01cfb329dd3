/*
 * Holds the state of one generation in progress: who started it, which bucket, where it began,
 * which way it grows, how many blocks it has placed, and its scheduler tasks. Identity is a random
 * UUID, so two generations from the same start block are still distinct. setLimit and
 * setDirection() read genBucket, so it must be set first; setDirection() also needs the starting
 * block and, for horizontal buckets, the member. setStartBlock and setStopped change how the start
 * block looks, depending on reversibleGens.
 */
package net.syneren.common.modules.modules.genbuckets.objects;

import com.massivecraft.factions.Faction;

import java.util.Objects;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbuckets.GenBucketsModule;
import net.syneren.common.utils.DirectionUtil;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;

public class RunningGenbucket {

    /**
     * Vertical generations starting above this Y go down instead of up.
     */
    public static final int VERTICAL_DOWN_LIMIT = 180;
    /**
     * Highest limit a horizontal generation can have.
     */
    public static final int MAX_HORZ = 100;

    private UUID uniqueId;

    private boolean stopped;

    /**
     * How many blocks are placed overall
     */
    private int blocksPlaced = 0;

    private Member member;
    private Faction faction;

    private GenBucket genBucket;
    private boolean admin;

    /**
     * Starting block where the genbucket head originates from
     */
    private Block startingBlock;
    private BlockFace direction;

    /**
     * Block that is placed the last one
     */
    private Block currentBlock;

    /**
     * Chunk coordinates (x, 0, z) of the current chunk
     */
    private Vector currentChunk;

    private BukkitTask generationTask;
    private BukkitTask reverseTask;

    /**
     * Null until setLimit is called.
     */
    private Integer limit;

    private final GenBucketsModule module;

    public RunningGenbucket(GenBucketsModule module) {
        this.module = module;

        // Generate the unique id
        this.uniqueId = UUID.randomUUID();
    }

    /**
     * Clamps by type: horizontal 150 becomes 100, vertical null becomes 254, and values under the
     * cap (including negatives) pass through unchanged.
     */
    public void setLimit(Integer limit) {
        // Limit checks
        if (genBucket.getType() == GenBucketType.HORIZONTAL) {
            if (limit == null || limit > MAX_HORZ) {
                limit = MAX_HORZ;
            }
        } else if (genBucket.getType() == GenBucketType.VERTICAL) {
            if (limit == null || limit > 254) {
                limit = 254;
            }
        }

        this.limit = limit;
    }

    public int getInterval() {
        return this.genBucket.getInterval();
    }

    public void increaseBlocksPlaced() {
        this.blocksPlaced++;
    }

    public boolean isStart(Block b) {
        // Compares by LazyLocation built from each block, not by Block object identity.
        return LazyLocation.of(b).equals(LazyLocation.of(startingBlock));
    }

    /**
     * This method is used to update the direction to go,
     * based on the bucket type and the starting block.
     */
    public void setDirection() {

        // We have to generate the direction to go
        if (this.genBucket.getType() == GenBucketType.VERTICAL) {

            // If the block is beyond the limit, we can only go down
            if (startingBlock.getY() > RunningGenbucket.VERTICAL_DOWN_LIMIT) {

                this.setDirection(BlockFace.DOWN);
            } else {

                // Just go up if we don't have reached the down limit yet
                this.setDirection(BlockFace.UP);
            }

        } else {
            // Horizontal generations grow opposite to the direction DirectionUtil reports for the
            // member.
            setDirection(DirectionUtil.checkDirection(getMember()).getOppositeFace());
        }

    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;

        // Only with reversibleGens on does stopping put the gen material back on the start block;
        // otherwise this only sets the flag.
        if (stopped && module.getConfig().getBoolean("reversibleGens", false)) {
            startingBlock.setType(genBucket.getMaterial());
        }
    }

    public void setStartBlock() {
        // Runs one tick later, so it reads blocksPlaced and stopped as they are at that tick, not
        // at the time of the call.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!module.getConfig().getBoolean("reversibleGens", false)) {
                    startingBlock.setType(genBucket.getMaterial());
                } else {

                    // With reversibleGens on and at most one block placed, nothing changes,
                    // including the glass support below.
                    if (blocksPlaced <= 1) {
                        return;
                    }

                    // The start block becomes wool, with one data value for stopped generations
                    // and another for running ones.
                    startingBlock.getLocation().getBlock().setType(Material.WOOL);
                    if (isStopped()) {
                        startingBlock.getLocation().getBlock().setData((byte) 14);
                    } else {
                        startingBlock.getLocation().getBlock().setData((byte) 5);
                    }
                }

                // For sand, gravel and anvil going sideways, glass is placed under the start block
                // so it has support; this is skipped when the block below would be at Y 0 or
                // lower.
                if ((genBucket.getMaterial() == Material.SAND || genBucket.getMaterial() == Material.ANVIL || genBucket.getMaterial() == Material.GRAVEL)) {
                    if (getDirection() != BlockFace.DOWN && getDirection() != BlockFace.UP) {
                        if (startingBlock.getRelative(BlockFace.DOWN).getY() > 0) {
                            startingBlock.getRelative(BlockFace.DOWN).setType(Material.GLASS);
                        }
                    }
                }
            }
        }.runTaskLater(Core.getPlugin(), 1L);

    }

    public void setStartingBlock(Block b) {
        this.startingBlock = b;
        // Chunk coordinates come from an arithmetic shift, so x 33 gives 2 and x -1 gives -1.
        this.currentChunk = new Vector(b.getX() >> 4, 0, b.getZ() >> 4);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so subclasses never equal a RunningGenbucket.
        if (o == null || getClass() != o.getClass()) return false;
        RunningGenbucket that = (RunningGenbucket) o;
        return Objects.equals(uniqueId, that.uniqueId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uniqueId);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isStopped() {
        return stopped;
    }

    public int getBlocksPlaced() {
        return blocksPlaced;
    }

    public Member getMember() {
        return member;
    }

    public Faction getFaction() {
        return faction;
    }

    public GenBucket getGenBucket() {
        return genBucket;
    }

    public boolean isAdmin() {
        return admin;
    }

    public Block getStartingBlock() {
        return startingBlock;
    }

    public BlockFace getDirection() {
        return direction;
    }

    public Block getCurrentBlock() {
        return currentBlock;
    }

    public Vector getCurrentChunk() {
        return currentChunk;
    }

    public BukkitTask getGenerationTask() {
        return generationTask;
    }

    public BukkitTask getReverseTask() {
        return reverseTask;
    }

    public Integer getLimit() {
        return limit;
    }

    public GenBucketsModule getModule() {
        return module;
    }

    public void setUniqueId(UUID uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setBlocksPlaced(int blocksPlaced) {
        this.blocksPlaced = blocksPlaced;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setFaction(Faction faction) {
        this.faction = faction;
    }

    public void setGenBucket(GenBucket genBucket) {
        this.genBucket = genBucket;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setDirection(BlockFace direction) {
        this.direction = direction;
    }

    public void setCurrentBlock(Block currentBlock) {
        this.currentBlock = currentBlock;
    }

    public void setCurrentChunk(Vector currentChunk) {
        this.currentChunk = currentChunk;
    }

    public void setGenerationTask(BukkitTask generationTask) {
        this.generationTask = generationTask;
    }

    public void setReverseTask(BukkitTask reverseTask) {
        this.reverseTask = reverseTask;
    }
}
