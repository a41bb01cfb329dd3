/*
 * Ties the mining block types together and needs the Fragments module, since each type pays out a
 * fragment; without it, enable stops early and nothing is set up. On enable it builds the types
 * from config, restores their saved positions, puts every ore block back, and registers the
 * commands, the listener and a repeating task. Positions are written back through MiningBlockData
 * on disable. Once other modules are up, each type's mined counter is added to the shared stats.
 */
package net.syneren.common.modules.modules.miningblock;

import com.google.common.collect.Lists;

import java.util.List;

import lombok.Getter;

import net.syneren.common.Core;
import net.syneren.common.core.CoreUtils;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsHelper;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.miningblock.commands.AdminMiningBlockCommand;
import net.syneren.common.modules.modules.miningblock.commands.MiningBlockCommand;
import net.syneren.common.modules.modules.miningblock.listeners.MiningBlockListener;
import net.syneren.common.modules.modules.miningblock.task.MiningBlockTask;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.helper.serialize.BlockPosition;

@Getter
public class MiningBlockModule extends CommonModule {

    /**
     * Filled only by loadConfig and cleared on each reload, so a reload replaces every type with a
     * new object.
     */
    private final List<MiningBlockType> miningBlockTypes = Lists.newArrayList();
    private MiningBlockData miningBlockData;
    private boolean registeredStats = false;

    @Override
    public ModuleConfig setupConfig() {
        return new MiningBlockModuleConfig(this);
    }

    @Override
    public void onEnable() {
        FragmentsModule fragmentsModule = Core.getModuleManager().get(FragmentsModule.class);
        if (fragmentsModule == null || !fragmentsModule.isEnabled()) {
            error("Could not load mining blocks because the Fragments module is not enabled.");
            return;
        }
        // Must exist before loadConfig, which calls load on it as its last step.
        this.miningBlockData = new MiningBlockData();
        this.loadConfig();

        // Regen times in resetMap are never saved, so blocks broken before the last shutdown are
        // put back to their ore here.
        for (MiningBlockType type : miningBlockTypes) {
            type.resetAll();
        }

        this.registerCommand(new AdminMiningBlockCommand(this), new MiningBlockCommand(this));
        this.registerListener(new MiningBlockListener(this));
        this.registerTask(Core.getScheduler().runTaskTimer(new MiningBlockTask(this), 1, 1));

        this.log("enabled");
    }

    @Override
    public void onDisable() {
        // Not created when the Fragments module was unavailable at enable time
        if (miningBlockData != null) {
            miningBlockData.save(this);
        }
    }

    @Override
    public void loadConfig() {
        FragmentsModule fragmentsModule = Core.getModuleManager().get(FragmentsModule.class);
        if (fragmentsModule == null) {
            return;
        }
        this.miningBlockTypes.clear();
        // Each key under miningblocks is one type; a type with a missing or unresolvable entry is
        // logged and left out, and the others still load.
        for (String index : this.getConfig().getConfigurationSection("miningblocks").getKeys(false)) {
            try {
                MiningBlockType type = MiningBlockType.load(this.getConfig().getConfigurationSection("miningblocks." + index), fragmentsModule);
                type.setModule(this);
                miningBlockTypes.add(type);
            } catch (ConfigItemNotFoundException e) {
                error(e.getMessage());
                e.printStackTrace();
            }
        }
        this.log("Loaded " + this.miningBlockTypes.size() + " mining block types.");
        // Positions are attached by id to the types just built, so this has to come after the
        // loop.
        miningBlockData.load(this);
    }

    public MiningBlockType getTypeByName(String name) {
        return CoreUtils.getNameable(name, miningBlockTypes);
    }

    public MiningBlockType getTypeById(int id) {
        return CoreUtils.getIdentifiable(id, miningBlockTypes);
    }

    /**
     * Linear scan that returns the first type whose locations contain the position, or null when
     * the block is not a mining block.
     */
    public MiningBlockType getMiningBlockType(BlockPosition position) {
        for (MiningBlockType types : this.getMiningBlockTypes()) {
            if (types.getLocations().contains(position)) {
                return types;
            }
        }
        return null;
    }

    @Override
    public void onEnableLater() {
        for (MiningBlockType miningBlockType : this.getMiningBlockTypes()) {
            SynerenStat blocksMined = MiningBlockStats.getBlocksMined(miningBlockType);
            // Skips identifiers that are already registered, so the same stat is never put twice.
            if (!StatsHelper.getStats().containsKey(blocksMined.getIdentifier())) {
                StatsHelper.getStats().put(blocksMined.getIdentifier(), blocksMined);
            }
        }
    }
}
