/*
 * Handles sand, gravel and anvil items that drop inside a non-full block, such as a torch, sign or
 * chest. Outside spawn, warzone and pvp regions, it cancels the drop and sets the block above to
 * the dropped material instead. The two static sets drive the decision: sands holds the item types
 * that are handled, and patched holds the block types that count as non-full. Each step of the
 * chain logs a debug line, so the last message shows where an item left the chain.
 */
package net.syneren.common.modules.modules.patches.patches.factions;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.syneren.common.core.Region;
import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Cancels sand, gravel and anvil drops on non-full blocks and places them on top instead
 */
public class FullBlocks extends Patch {

    /**
     * Block materials treated as not full; a handled drop must spawn inside one of these.
     */
    private static final Set<Material> patched = new HashSet<>();
    /**
     * Item materials whose drops are handled; every other drop returns at once.
     */
    private static final Set<Material> sands = new HashSet<>();

    static {
        sands.add(Material.SAND);
        sands.add(Material.GRAVEL);
        sands.add(Material.ANVIL);

        patched.add(Material.BREWING_STAND);
        patched.add(Material.ENCHANTMENT_TABLE);
        patched.add(Material.ENDER_PORTAL_FRAME);
        patched.add(Material.CHEST);
        patched.add(Material.TRAPPED_CHEST);
        patched.add(Material.ENDER_CHEST);
        patched.add(Material.CACTUS);
        patched.add(Material.BED_BLOCK);
        patched.add(Material.SOUL_SAND);
        patched.add(Material.COCOA);
        patched.add(Material.COBBLE_WALL);
        patched.add(Material.REDSTONE_COMPARATOR_OFF);
        patched.add(Material.REDSTONE_COMPARATOR_ON);
        patched.add(Material.REDSTONE_TORCH_ON);
        patched.add(Material.REDSTONE_TORCH_OFF);
        patched.add(Material.TORCH);
        patched.add(Material.SIGN);
        patched.add(Material.SIGN_POST);
        patched.add(Material.WALL_SIGN);
        patched.add(Material.DIODE);
        patched.add(Material.DIODE_BLOCK_OFF);
        patched.add(Material.DIODE_BLOCK_ON);
        patched.add(Material.STONE_PLATE);
        patched.add(Material.REDSTONE);
        patched.add(Material.REDSTONE_WIRE);
        patched.add(Material.TRAP_DOOR);
        patched.add(Material.IRON_TRAPDOOR);
        patched.add(Material.LEVER);
        patched.add(Material.CARPET);
        patched.add(Material.WOOD_PLATE);
        patched.add(Material.GOLD_PLATE);
        patched.add(Material.IRON_PLATE);
        patched.add(Material.STONE_BUTTON);
        patched.add(Material.WOOD_BUTTON);
        patched.add(Material.RAILS);
        patched.add(Material.ACTIVATOR_RAIL);
        patched.add(Material.DETECTOR_RAIL);
        patched.add(Material.POWERED_RAIL);
        patched.add(Material.FENCE_GATE);
        patched.add(Material.ACACIA_FENCE_GATE);
        patched.add(Material.BIRCH_FENCE_GATE);
        patched.add(Material.DARK_OAK_FENCE_GATE);
        patched.add(Material.JUNGLE_FENCE_GATE);
        patched.add(Material.SPRUCE_FENCE_GATE);
        patched.add(Material.RED_ROSE);
        patched.add(Material.YELLOW_FLOWER);
        patched.add(Material.RED_MUSHROOM);
        patched.add(Material.BROWN_MUSHROOM);
        patched.add(Material.SUGAR_CANE_BLOCK);
        patched.add(Material.MELON_SEEDS);
        patched.add(Material.MELON_STEM);
        patched.add(Material.PUMPKIN_SEEDS);
        patched.add(Material.PUMPKIN_STEM);
        patched.add(Material.CROPS);
        patched.add(Material.POTATO);
        patched.add(Material.TRIPWIRE);
    }

    public FullBlocks() {
        super("FullBlocks");
    }

    /**
     * LOW priority runs this before NORMAL and higher listeners, which then see the cancelled
     * state.
     */
    @EventHandler(priority = EventPriority.LOW)
    private void onItemSpawnLow(ItemSpawnEvent e) {
        // The block the item spawns inside, so the world is read at the drop point and not below
        // it.
        Block block = e.getLocation().getBlock();
        getModule().debug(() -> "ItemSpawned");

        if (block == null) {
            return;
        }

        if(e.getEntity() == null || e.getEntity().getItemStack() == null) {
            return;
        }

        ItemStack item = e.getEntity().getItemStack();
        Material type = item.getType();

        // Example: a gravel item passes this check, while a cobblestone drop returns here.
        if(!sands.contains(type)) return;
        getModule().debug(() -> "Continue sand");

        if (patched.contains(type)) {
            return;
        }
        getModule().debug(() -> "Continue patched");

        // A drop inside water or lava is left alone.
        if (block.isLiquid()) {
            return;
        }
        getModule().debug(() -> "Continue liquid");

        // The block holding the item must be a patched type; e.g. gravel landing in a torch's
        // space goes on, but gravel landing in air returns.
        if (!patched.contains(block.getType())) {
            return;
        }
        getModule().debug(() -> "Continue block patched");

        //if no warzone or pvp claim at the location, cancel the event
        if (WGAPI.isInRegion(block.getLocation(), "spawn", "warzone", "pvp")) {
            return;
        }

        // A second check looks at every region at the location and matches ids by substring after
        // lower-casing with Locale.ROOT, so an id like "North_PvP" counts as pvp.
        Set<Region> regions =
                WGAPI.getRegions(block.getLocation());

        for(Region region : regions) {
            if(region.getId().toLowerCase(Locale.ROOT).contains("warzone")
                    || region.getId().toLowerCase(Locale.ROOT).contains("pvp")) {
                getModule().debug(() -> "worldguard and cancel (has warzone or pvp)");
                return;
            }
        }

        getModule().debug(() -> "worldguard and cancel");
        // Cancelling removes the item entity before it appears, so the material is given back only
        // as the block placed below.
        e.setCancelled(true);

        // The block above is overwritten whatever it holds, with no check that it is empty.
        Block blockUp = block.getRelative(BlockFace.UP);
        blockUp.setType(type);
        // The item's durability becomes the block data (cast to byte), so a red sand item
        // (durability 1) is placed as red sand; true makes the change apply physics, so the new
        // sand or gravel can fall again.
        blockUp.setData((byte) item.getDurability(), true);
    }

}
