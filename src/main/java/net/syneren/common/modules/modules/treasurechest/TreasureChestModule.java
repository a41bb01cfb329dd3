/*
 * Holds the treasure chest definitions loaded from config and wires up the command, the listener
 * and a once-per-second task that calls removeExpired on every chest. It also opens active chests
 * for the block processing hook: process looks the block up in each chest's active set, as the
 * listener's right-click path does, but opens with an extra false argument and plays no chest
 * animation.
 */
package net.syneren.common.modules.modules.treasurechest;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.hooks.blockprocesser.BlockProcessable;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.events.EventsModuleHandler;
import net.syneren.common.modules.modules.treasurechest.data.TreasureChest;
import net.syneren.common.modules.modules.treasurechest.data.TreasureChestData;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.nms.BlockUtil;

import org.bukkit.Material;
import org.bukkit.block.Block;

public class TreasureChestModule extends CommonModule implements BlockProcessable {

    private final List<TreasureChest> treasureChests = Lists.newArrayList();
    private EventsModuleHandler eventsModuleHandler;

    @Override
    public TreasureChestConfig setupConfig() {
        return new TreasureChestConfig(this);
    }

    @Override
    public void onEnable() {
        // Loaded before the listener and timer are registered, so the list is already filled when
        // they first use it.
        loadConfig();

        registerCommand(new TreasureChestCommand(this));
        registerListener(new TreasureChestListener(this));
        registerTask(Core.getScheduler().runTaskTimer(() -> {
            for (TreasureChest treasureChest : treasureChests) {
                treasureChest.removeExpired();
            }
        }, 20L, 20L));

        log("enabled");
    }


    @Override
    public void loadConfig() {
        // Clearing first lets a reload replace the definitions; afterwards, lookups only see
        // active chests held by the newly loaded instances.
        treasureChests.clear();
        for (String index : getConfig().getConfigurationSection("treasurechests").getKeys(false)) {
            try {
                final TreasureChest chest = TreasureChest.load(this, getConfig().getConfigurationSection("treasurechests." + index));
                treasureChests.add(chest);
            } catch (ConfigItemNotFoundException e) {
                error(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void process(Block block, Member member) {
        final LazyLocation location = LazyLocation.of(block);
        TreasureChestData data = null;

        for (TreasureChest treasureChest : getTreasureChests()) {
            data = treasureChest.getActiveChests().get(location);
            if (data != null) {
                break;
            }
        }

        if (data == null) {
            return;
        }

        final TreasureChest chest = data.getTreasureChest();
        // When opening fails, the block and its active entry are left in place.
        if (chest.open(member, data, false)) {
            BlockUtil.setBlockSuperFast(block, Material.AIR, (byte) 0);
            chest.getActiveChests().remove(data.getLocation());
        }
    }

    public List<TreasureChest> getTreasureChests() {
        return treasureChests;
    }

    public EventsModuleHandler getEventsModuleHandler() {
        return eventsModuleHandler;
    }
}
