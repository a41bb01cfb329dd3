/*
 * Implements an area-break tool: a pickaxe or shovel whose lore reads "Shockwave <level>" clears a
 * cube of matching blocks around the block being mined. onEnable registers the listener and
 * command and fills the two static material sets that the listener later hands to dispatchBreak.
 * getLevel reads back the level that getPickaxe and getShovel write into lore, and getRadius turns
 * that level into a half-width. dispatchBreak collects the cube, fires a ShockwaveBlockBreakEvent
 * and sets the collected blocks to air.
 */
package net.syneren.common.modules.modules.specials.shockwave;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.events.ShockwaveBlockBreakEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.specials.SpecialsItem;
import net.syneren.common.modules.modules.specials.SpecialsModule;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.nms.BlockUtil;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class Shockwave extends SpecialsItem {

    /**
     * List of blocks that will be broken by Trench Pickaxe
     */
    public static Set<Material> pickaxeBlocks = EnumSet.noneOf(Material.class);

    /**
     * List of blocks that will be broken by Trench Shovel
     */
    public static Set<Material> shovelBlocks = EnumSet.noneOf(Material.class);



    /**
     * Loads necessary materials
     */
    public void loadMaterials() {
        // Clearing first leaves each public static set holding exactly the materials listed here,
        // whatever was put in it before.
        pickaxeBlocks.clear();
        pickaxeBlocks.add(Material.STONE);
        pickaxeBlocks.add(Material.COBBLESTONE);
        pickaxeBlocks.add(Material.COBBLESTONE_STAIRS);
        pickaxeBlocks.add(Material.COBBLE_WALL);
        pickaxeBlocks.add(Material.MOSSY_COBBLESTONE);
        pickaxeBlocks.add(Material.STEP);
        pickaxeBlocks.add(Material.DOUBLE_STEP);
        pickaxeBlocks.add(Material.BRICK);
        pickaxeBlocks.add(Material.BRICK_STAIRS);
        pickaxeBlocks.add(Material.SMOOTH_BRICK);
        pickaxeBlocks.add(Material.SMOOTH_STAIRS);
        pickaxeBlocks.add(Material.SANDSTONE);
        pickaxeBlocks.add(Material.SANDSTONE_STAIRS);
        pickaxeBlocks.add(Material.COAL_ORE);
        pickaxeBlocks.add(Material.COAL_BLOCK);
        pickaxeBlocks.add(Material.IRON_ORE);
        pickaxeBlocks.add(Material.IRON_BLOCK);
        pickaxeBlocks.add(Material.GOLD_ORE);
        pickaxeBlocks.add(Material.GOLD_BLOCK);
        pickaxeBlocks.add(Material.REDSTONE_ORE);
        pickaxeBlocks.add(Material.GLOWING_REDSTONE_ORE);
        pickaxeBlocks.add(Material.REDSTONE_BLOCK);
        pickaxeBlocks.add(Material.LAPIS_ORE);
        pickaxeBlocks.add(Material.LAPIS_BLOCK);
        pickaxeBlocks.add(Material.EMERALD_ORE);
        pickaxeBlocks.add(Material.EMERALD_BLOCK);
        pickaxeBlocks.add(Material.DIAMOND_ORE);
        pickaxeBlocks.add(Material.DIAMOND_BLOCK);
        pickaxeBlocks.add(Material.NETHERRACK);
        pickaxeBlocks.add(Material.NETHER_BRICK);
        pickaxeBlocks.add(Material.NETHER_BRICK_STAIRS);
        pickaxeBlocks.add(Material.QUARTZ_ORE);
        pickaxeBlocks.add(Material.QUARTZ_BLOCK);
        pickaxeBlocks.add(Material.QUARTZ_STAIRS);
        pickaxeBlocks.add(Material.GLOWSTONE);
        pickaxeBlocks.add(Material.ENDER_STONE);
        pickaxeBlocks.add(Material.CLAY);
        pickaxeBlocks.add(Material.HARD_CLAY);
        pickaxeBlocks.add(Material.STAINED_CLAY);
        pickaxeBlocks.add(Material.RED_SANDSTONE_STAIRS);
        pickaxeBlocks.add(Material.RED_SANDSTONE);
        shovelBlocks.clear();
        shovelBlocks.add(Material.GRASS);
        shovelBlocks.add(Material.DIRT);
        shovelBlocks.add(Material.SAND);
        shovelBlocks.add(Material.GRAVEL);
        // CLAY is also in pickaxeBlocks, so either tool clears clay.
        shovelBlocks.add(Material.CLAY);
        shovelBlocks.add(Material.SNOW);
        shovelBlocks.add(Material.SNOW_BLOCK);
        shovelBlocks.add(Material.SOUL_SAND);
        shovelBlocks.add(Material.MYCEL);
    }

    public Shockwave(SpecialsModule module) {
        super(module, "Shockwave");
    }

    @Override
    public void onEnable() {
        registerListener(new ShockwaveListener(this));
        registerCommand(new ShockwaveCommand(this));
        loadMaterials();
    }

    @Override
    public void onDisable() {
    }

    /**
     * Scans every position from (x-radius, y-radius, z-radius) to (x+radius, y+radius, z+radius)
     * inclusive, so radius 1 visits 3×3×3 = 27 positions and radius 3 visits 7×7×7 = 343. A block
     * is kept only if it is not air, the hooks manager allows breaking at its location and its
     * type is in materialList.
     */
    public void dispatchBreak(BlockBreakEvent event, Member player, World world, int x, int y, int z, int radius, Set<Material> materialList) {
        List<Block> blocks = new ArrayList<Block>();
        for(int fx=(x-radius); fx <= x+radius; fx++) {
            for(int fy=(y-radius); fy <= y+radius; fy++) {
                for(int fz=(z-radius); fz <= z+radius; fz++){
                    Block block = world.getBlockAt(fx, fy, fz);
                    if (block == null || block.getType() == Material.AIR) continue;
                    if (!Core.getHooksManager().canBreakAtLocation(player, block.getLocation(), false)) continue;
                    if (materialList.contains(block.getType())) {
                        blocks.add(block);
                    }
                }
            }
        }
        if (blocks.size() > 0) {
            // If the mined block is among the collected ones, the original event is cancelled and
            // that block is cleared with the rest; otherwise its normal break still goes ahead.
            if (blocks.contains(event.getBlock())) {
                event.setCancelled(true);
            }

            ShockwaveBlockBreakEvent blockBreakEvent = new ShockwaveBlockBreakEvent(player, blocks);
            // Blocks are cleared only when callEvent() returns true. If it returns false, nothing
            // is cleared and a break cancelled above stays cancelled, so even the mined block
            // remains.
            if (blockBreakEvent.callEvent()) {
                for (Block block : blocks) {
                    BlockUtil.setBlockSuperFast(block, Material.AIR, (byte) 0x0, false);
                }
            }
        }
    }

    /**
     * Levels 1, 2 and 3 give the same radius. Any other value, including 0 or a negative, falls
     * back to radius 1.
     */
    public int getRadius(int level) {
        if (level == 1) {
            return 1;
        } else if (level == 2) {
            return 2;
        } else if (level == 3) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Returns -1 for null or for a line that lacks "Shockwave" once formatting is stripped.
     * Otherwise the "Shockwave " prefix is removed and the rest is read as a decimal integer if
     * Util.isInteger accepts it, else through Roman.getValueOf. Example: "Shockwave 5" becomes
     * "5", parses to 5 and is capped to 3.
     */
    public int getLevel(String line) {
        if (line == null) return -1;
        line = Util.strip(line); //Strip formatting
        if (!line.contains("Shockwave")) return -1;
        line = line.replace("Shockwave ", "");
        int level;
        if (Util.isInteger(line)) {
            level = Integer.parseInt(line);
        } else {
            level = Roman.getValueOf(line);
        }
        // Cap at the highest supported level
        if (level > 3) level = 3;
        // Only the upper bound is capped; the listener treats any result of 0 or below as no
        // level.
        return level;
    }

    /**
     * The single lore line is "&f&lShockwave " plus the Roman numeral of the level, the form that
     * getLevel reads back after stripping formatting.
     */
    public ItemStack getPickaxe(int amount, int level) {
        ItemStack pickaxe = Item.getItem(Material.DIAMOND_PICKAXE, amount, "&e&lShockwave Pickaxe",
                Collections.singletonList("&f&lShockwave " + Roman.numeralOf(level)));
        pickaxe.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
        pickaxe.addUnsafeEnchantment(Enchantment.DIG_SPEED, 5);
        return pickaxe;
    }

    /**
     * Same as getPickaxe but on a diamond spade, which makes the listener choose shovelBlocks.
     */
    public ItemStack getShovel(int amount, int level) {
        ItemStack shovel = Item.getItem(Material.DIAMOND_SPADE, amount, "&e&lShockwave Shovel",
                Collections.singletonList("&f&lShockwave " + Roman.numeralOf(level)));
        shovel.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
        shovel.addUnsafeEnchantment(Enchantment.DIG_SPEED, 5);
        return shovel;
    }

}
