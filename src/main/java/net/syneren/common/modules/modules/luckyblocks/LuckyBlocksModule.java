/*
 * Loads lucky block definitions from config and turns qualifying block breaks into openings.
 * Breaks arrive from the listener or through process, and both reach handleLuckyBlockMine. That
 * method filters each definition by material, world and mine, then runs handleBlock. handleBlock
 * removes the block and lets a cancellable pre-open event adjust the roll. It then opens the lucky
 * block and fires a break event.
 */
package net.syneren.common.modules.modules.luckyblocks;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.events.LuckyBlockBreakEvent;
import net.syneren.common.events.PreLuckyBlockOpenEvent;
import net.syneren.common.hooks.blockprocesser.BlockProcessable;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.luckyblocks.data.LuckyBlock;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class LuckyBlocksModule extends CommonModule implements BlockProcessable {

    /**
     * Static and set only at the end of onEnable, so any break handled before that is ignored.
     */
    private static boolean ENABLED = false;

    private final List<LuckyBlock> luckyBlocks = Lists.newArrayList();

    @Override
    public LuckyBlocksConfig setupConfig() {
        return new LuckyBlocksConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();

        registerCommand(new LuckyBlocksCommand(this));
        registerListener(new LuckyBlocksListener(this));

        log("enabled");

        ENABLED = true;
    }

    @Override
    public void loadConfig() {
        // Clearing first makes a reload replace the list rather than add duplicates. A block whose
        // section lacks a required key is logged and skipped, and the rest still load.
        luckyBlocks.clear();

        for(String index : getConfig().getConfigurationSection("luckyblocks").getKeys(false)) {
            try {
                LuckyBlock chest = LuckyBlock.load(this, getConfig().getConfigurationSection("luckyblocks." + index));
                luckyBlocks.add(chest);
            } catch (ConfigItemNotFoundException e) {
                error(e.getMessage());
                e.printStackTrace();
            }
        }

        log("Loaded " + luckyBlocks.size() + " lucky blocks.");
    }

    public void handleLuckyBlockMine(Member member, Block block) {
        if(!ENABLED) return;

        Location location = block.getLocation();
        String worldName = block.getWorld().getName().toLowerCase();

        // There is no break in this loop. If two definitions share a material and both allow the
        // world and mine, one broken block is handled once for each of them.
        for(LuckyBlock luckyBlocks : getLuckyBlocks()) {
            if(luckyBlocks.getMaterial() == null) continue;

            if(!luckyBlocks.getMaterial().equals(block.getType())) continue;
            if(!luckyBlocks.workInWorld(worldName)) continue;
            if(!luckyBlocks.workInMine(location)) continue;

            // Off the main thread, the handling is queued through the core scheduler, so it runs
            // after this method returns.
            if(Bukkit.isPrimaryThread()) {
                handleBlock(member, luckyBlocks, block);
            } else {
                Core.getScheduler().runTask(() -> {
                    handleBlock(member, luckyBlocks, block);
                });
            }
        }
    }

    private void handleBlock(Member member, LuckyBlock luckyBlocks, Block block) {
        if(member instanceof StatsMember) {
            StatsMember sm = (StatsMember) member;
            sm.addStat(CommonStats.LUCKY_BLOCKS_MINED);
        }

        // The block becomes air before the event fires, so it is gone even when a listener cancels
        // the opening.
        Core.getCompatibilityAPI().setBlockSuperFast(block, Material.AIR, (byte) 0, false);

        double chance = luckyBlocks.getChance();
        int openTimes = 1;

        PreLuckyBlockOpenEvent event = new PreLuckyBlockOpenEvent(member, block, luckyBlocks, chance, openTimes);

        Bukkit.getServer().getPluginManager().callEvent(event);

        // Listeners may change both values. For example, setting openTimes to 3 makes one
        // successful roll call open three times.
        chance = event.getChance();
        openTimes = event.getOpenTimes();

        if(event.isCancelled()) return;

        // The roll happens once. The break event below fires whether or not the roll succeeds, but
        // not after a cancel.
        if (Chance.chance(chance)) {
            for (int i = 0; i < openTimes; i++)
                luckyBlocks.open(member);
        }

        Bukkit.getServer().getPluginManager().callEvent(new LuckyBlockBreakEvent(member, block));
    }

    @Override
    public void process(Block block, Member member) {
        handleLuckyBlockMine(member, block);
    }

    public List<LuckyBlock> getLuckyBlocks() {
        return luckyBlocks;
    }
}
