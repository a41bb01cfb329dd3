package net.syneren.common.modules.modules.genbox.handler;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbox.GenBox;
import net.syneren.common.modules.modules.genbox.GenBoxModule;
import net.syneren.common.modules.modules.genbox.GenBoxStorage;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public interface GenBoxHandler {

    /**
     * Try to find a genbox at that location
     *
     * @param storage The storage
     * @param location The location to check
     * @return {@link GenBox} or null
     */
    GenBox locateGenBox(GenBoxStorage storage, Location location);

    /**
     * Check if the player is allowed to place a
     * GenBox at the given location
     *
     * @param member The member
     * @param location The location of the genbox
     * @return true or false
     */
    boolean canPlace(Member member, Location location);

    /**
     * Checks if a player can place a GenBox at the location,
     * besides all region checks
     *
     * @param module The module
     * @param member The member
     * @param location The location
     * @return true or false
     */
    boolean prePlace(GenBoxModule module, Member member, Location location);

    /**
     * Called once a box is spawned; the implementation must set the owner, since the caller uses
     * it as the storage key.
     */
    void onPlaced(Member member, GenBox genBox, Location location);

    boolean canOpenGenBox(Member member, GenBox genBox);

    boolean canAccessStorage(Member member, GenBox genBox);

    boolean canPickupGenBox(Member member, GenBox genBox);

    /**
     * Check if the player can place a
     * genbox at the location without
     * breaking any blocks
     *
     * @param member The member
     * @param location The location
     * @return true or false
     */
    default boolean hasSpace(Member member, Location location) {
        // Uses the same 5x5x5 footprint as canPlace; the block being placed is skipped because it
        // is not air yet.
        for (Location l : getBlockLocations(location, 5)) {
            if (l.getBlockX() == location.getBlockX() && l.getBlockY() == location.getBlockY() && l.getBlockZ() == location.getBlockZ()) continue;

            // Any non-air block except the placed block refuses placement with a message.
            if (l.getBlock().getType() == Material.AIR) continue;

            member.msg("&c&l(!)&c There is not enough space here to place your GenBox.");
            return false;
        }

        return true;
    }

    /**
     * Get the blocks around
     * the location
     *
     * @param spawnLocation The spawn location
     * @param size The genbox size
     * @return All block locations
     */
    default List<Location> getBlockLocations(Location spawnLocation, int size) {
        List<Location> blocks = Lists.newArrayList();

        // Half the size rounded down centres the box on the X and Z axes, e.g. size 5 gives 2, so
        // X and Z run from -2 to +2; Y runs 0 to 4 upward only.
        int sub = (int) Math.floor(size / 2D);

        spawnLocation = spawnLocation.clone().subtract(sub, 0, sub);

        // Create box
        for(int x = 0; x < size; x++) {
            for(int y = 0; y < size; y++) {
                for(int z = 0; z < size; z++) {
                    Block block = spawnLocation.getWorld().getBlockAt(new Location(spawnLocation.getWorld(), spawnLocation.getBlockX() + x, spawnLocation.getBlockY() + y, spawnLocation.getBlockZ() + z));

                    // Gold blocks are left out of the list, so hasSpace and canPlace never test
                    // them.
                    if (block.getType() == Material.GOLD_BLOCK) continue;

                    blocks.add(block.getLocation());
                }
            }
        }

        return blocks;
    }
}
