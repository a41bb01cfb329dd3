/*
 * Bulk block helpers: a pass-through for fast block placement via the compatibility API, plus
 * three ways of collecting world Locations around a centre. The shape builders walk every integer
 * coordinate in a box around the centre's block position. They keep points whose squared distance
 * passes a radius test, optionally a hollow one; getCube keeps the whole box. Optional filtering
 * runs per Location, through a caller's Predicate or an air check, so each candidate may cost a
 * world lookup.
 */
package net.syneren.common.utils.nms;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.syneren.common.Core;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.util.NumberConversions;

public class BlockUtil {

    public static void setBlockSuperFast(Block block, Material material, byte data) {
        setBlockSuperFast(block, material, data, true);
    }

    /**
     * Delegates to the compatibility API; the three-argument overload passes true for
     * applyLightUpdate.
     */
    public static void setBlockSuperFast(Block block, Material material, byte data, boolean applyLightUpdate) {
        Core.getCompatibilityAPI().setBlockSuperFast(block, material, data, applyLightUpdate);
    }

    /**
     * Get all blocks in a radius around a center location
     *
     * @param loc    to center radius
     * @param radius to look for blocks
     * @return list of locations
     */
    public static List<Location> getBlocks(Location loc, int radius, int height, boolean hollow, boolean sphere) {
        return getBlocks(loc, radius, height, hollow, sphere, location -> true);
    }

    /**
     * Squared integer distances are compared with radius squared, so no square root is taken. With
     * sphere false the shape is a cylinder: only x and z count toward distance. With sphere true,
     * y spans around the centre and contributes too. A radius of 0 or below yields an empty list,
     * because dist < 0 never holds.
     */
    public static List<Location> getBlocks(Location loc, int radius, int height, boolean hollow, boolean sphere, Predicate<Location> test) {
        List<Location> blocks = new ArrayList<>();
        int blockX = loc.getBlockX();
        int blockY = loc.getBlockY();
        int blockZ = loc.getBlockZ();

        for (int x = blockX - radius; x <= blockX + radius; x++) {
            for (int z = blockZ - radius; z <= blockZ + radius; z++) {
                // Cylinder example: blockY 64 with height 3 visits y 64, 65 and 66.
                for (int y = (sphere ? blockY - radius : blockY); y < (sphere ? blockY + radius : blockY + height); y++) {
                    double dist = (((((blockX - x) * (blockX - x)) + ((blockZ - z) * (blockZ - z))) + (sphere ? ((blockY - y) * (blockY - y)) : 0)));
                    // Radius 2 cylinder: the bound is dist < 4, so offsets (0,0), (1,0) and (1,1)
                    // pass, while (2,0) at 4 fails. With hollow, the extra floor dist >= 1 drops
                    // the centre column, leaving a ring of eight columns.
                    if (dist < (radius * radius) && (!hollow || dist >= ((radius - 1) * (radius - 1)))) {
                        Location l = new Location(loc.getWorld(), x, y, z);
                        // The predicate runs only on points already inside the shape, once per
                        // point.
                        if (test.test(l)) {
                            blocks.add(l);
                        }
                    }
                }
            }
        }
        return blocks;
    }

    /**
     * Get all blocks in a hollowed radius around a center location
     *
     * @param centerBlock to center radius
     * @param radius      to look for blocks
     * @return list of locations
     */
    public static List<Location> getBlocks(Location centerBlock, int radius, boolean airOnly) {
        // Always a hollow shell in full 3D, with y covering centreY - radius through centreY +
        // radius inclusive. Radius 2 keeps points at squared distance 1, 2 or 3.
        List<Location> blocks = Lists.newArrayList();
        int centerX = centerBlock.getBlockX();
        int centerY = centerBlock.getBlockY();
        int centerZ = centerBlock.getBlockZ();
        for (int x = centerX - radius; x <= centerX + radius; x++) {
            for (int y = centerY - radius; y <= centerY + radius; y++) {
                for (int z = centerZ - radius; z <= centerZ + radius; z++) {
                    double distance = ((centerX - x) * (centerX - x) + (centerZ - z) * (centerZ - z) + (centerY - y) * (centerY - y));
                    if (distance < radius * radius && distance >= ((radius - 1) * (radius - 1))) {
                        Location block = new Location(centerBlock.getWorld(), x, y, z);
                        if (airOnly) {
                            // Loads the block at each candidate; only blocks whose Material is
                            // exactly AIR are kept.
                            if (block.getBlock().getType().equals(Material.AIR)) {
                                blocks.add(block);
                            }
                        } else {
                            blocks.add(block);
                        }
                    }
                }
            }
        }

        return blocks;
    }

    public static List<Location> getCube(Location centerBlock, double radius, boolean airOnly) {

        List<Location> blocks = new ArrayList<>();

        int centerX = centerBlock.getBlockX();
        int centerY = centerBlock.getBlockY();
        int centerZ = centerBlock.getBlockZ();

        // Radius is rounded separately for each side. For radius 2.0 both come to 2, giving 5
        // values on each axis and 125 Locations around the centre.
        int negR = Math.abs(NumberConversions.round(-radius));
        int posR = NumberConversions.round(radius);

        for (int x = centerX - negR; x <= centerX + posR; x++) {
            for (int y = centerY - negR; y <= centerY + posR; y++) {
                for (int z = centerZ - negR; z <= centerZ + posR; z++) {
                    Location block = new Location(centerBlock.getWorld(), x, y, z);
                    if (airOnly) {
                        if (block.getBlock().getType().equals(Material.AIR)) {
                            blocks.add(block);
                        }
                    } else {
                        blocks.add(block);
                    }
                }
            }
        }

        return blocks;
    }
}
