/*
 * Clears the chunks around a placed chunk buster, column by column, on behalf of its owner's
 * faction. startBusting waits 20 ticks, gathers the chunks from the location and tier, skips those
 * claimed by another faction and schedules one task per block column. Each task empties its column
 * above bedrock. The tasks share the chunksDone and chunksTodo counters, and the finished callback
 * runs once every remaining chunk has completed its last column, or at once if no chunk remains.
 */
package net.syneren.common.modules.modules.chunkbuster;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chunkbuster.events.ChunkBusterBustChunkEvent;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.Spawners;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.nms.BlockUtil;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Chest;

@EqualsAndHashCode
@ToString
@Data
public class ActiveChunkBuster {

    /**
     * Ticks added per column; the running sum is truncated when scheduled, so consecutive columns
     * in one chunk start 0 or 1 tick apart and the 256th starts at about 217 ticks (256 × 0.85 =
     * 217.6).
     */
    private static final double DELAY_TIME = .85;

    private final Member member;
    private final int tier;
    private final Location location;

    // Some saving of data

    private int delay;
    private Runnable finished;
    private int chunksDone = 0, chunksTodo = 0;


    public void startBusting(ChunkBusterModule module, Runnable finished) {
        this.finished = finished;

        Core.getScheduler().scheduleSyncDelayedTask(() -> {
            List<Chunk> chunks = Util.getChunksInRadius(location, tier);
            this.chunksTodo = chunks.size();

            FPlayer fp = FPlayers.getInstance().getByPlayer(member);

            for(Chunk c : chunks) {

                // Reset for each chunk, so all chunks are cleared side by side rather than one
                // after another.
                double delay = 0;

                // Skip chunks claimed by another faction
                Location a = new Location(c.getWorld(), c.getX() * 16, 1, c.getZ() * 16);
                // The claim is read at the chunk's corner block at y=1, which lies inside that
                // chunk.
                final Faction at = Board.getInstance().getFactionAt(new FLocation(a));
                // Chunks owned by another faction are skipped, but wilderness is allowed. Skipped
                // chunks are removed from chunksTodo.
                if(!at.getId().equalsIgnoreCase(fp.getFaction().getId()) && !at.isNone()) {
                    this.chunksTodo--;
                    continue;
                }

                // call chunk event
                new ChunkBusterBustChunkEvent(member, c).callEvent();

                for(int x = 0; x < 16; x++) {
                    for(int z = 0; z < 16; z++) {
                        delay += DELAY_TIME;
                        callTask(c, c.getX(), c.getZ(), x, z, fp, (int) delay);
                    }
                }
            }

            if(this.chunksTodo <= 0) {
                finished.run();
            }
        }, 20L);
    }

    public void callTask(Chunk c, int cx, int cz, int x, int z, FPlayer fp, long delay) {
        Core.getScheduler().scheduleSyncDelayedTask(() -> {

            final double bx = cx * 16, bz = cz * 16;//reusable

            // Starts at y=1, so layer 0 is never touched, and bedrock found at any height is left
            // in place.
            for(int y = 1; y <= 256; y++) {


                Location block = new Location(c.getWorld(), bx + x, y, bz + z);

                if(!block.getBlock().getType().equals(Material.BEDROCK)) {

                    // Check for spawners
                    if(block.getBlock().getType() == Material.MOB_SPAWNER) {
                        Spawner spawner = Spawners.getSpawners().getSpawner(block.getBlock().getLocation());
                        if(spawner != null) {
                            Spawners.getSpawners().removeSpawner(spawner);
                        }
                    }

                    // Clear chests contents
                    if(block.getBlock().getState() instanceof Chest) {
                        ((Chest) block.getBlock().getState()).getInventory().clear();
                    }

                    BlockUtil.setBlockSuperFast(block.getBlock(), Material.AIR, (byte) 0, false);
                }
            }

            // Flag this chunk as done mining
            if(x == 15 && z == 15) {
                // The x=15, z=15 column is scheduled last in its chunk, with no smaller delay than
                // any other column, so reaching it marks the chunk done; with three chunks to do,
                // finished runs when the third such column completes.
                chunksDone++;

                // Check if the buster has finished
                if(chunksDone >= chunksTodo) {
                    finished.run();
                }
            }
        }, delay);
    }
}
