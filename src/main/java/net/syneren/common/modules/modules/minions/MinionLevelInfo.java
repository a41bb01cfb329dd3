/*
 * Describes one minion level: its storage cap, the time between actions and the fragment price to
 * reach it. The interval is exposed as milliseconds, as a formatted string and as server ticks,
 * which are cached after first use. getRequirements builds the price table from the
 * FragmentsModule on every call.
 */
package net.syneren.common.modules.modules.minions;

import com.google.common.collect.Maps;

import java.time.Duration;
import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.minions.types.AbstractMinionType;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.time.Time;

public class MinionLevelInfo {

    private final int level;
    private final int maxStorage;
    private final Duration duration;
    /**
     * Null until durationToTicks() first runs, so getDurationToTicks returns null before then.
     */
    private Long durationToTicks;

    public MinionLevelInfo(int level, int maxStorage, Duration duration) {
        this.level = level;
        this.maxStorage = maxStorage;
        this.duration = duration;
    }

    public String getCooldown() {
        return Time.formatTimeDecimal(cooldownBetweenActionsInMs());
    }

    public long durationToTicks() {
        // Integer division drops the remainder: 2500 ms gives 50 ticks and 120 ms gives 2.
        if (durationToTicks == null) {
            // one server tick is 50 ms
            durationToTicks = duration.toMillis() / 50L;
        }
        return durationToTicks;
    }

    public long cooldownBetweenActionsInMs() {
        return duration.toMillis();
    }

    /**
     * The price belongs to this level, the one being upgraded into. Levels 2 and 3 cost 1000 and
     * 2000 of the enchanted fragment, levels 4 to 10 cost from 50 up to 300 of the enchanted
     * block, and any other level returns an empty map.
     */
    @Nullable
    public Map<Fragment, Integer> getRequirements(AbstractMinionType type) {
        FragmentsModule module = Core.getModuleManager().get(FragmentsModule.class);
        // Returns null when the fragments module or a needed fragment is missing; MinionGUI treats
        // null as no price.
        if (module == null) {
            return null;
        }
        Fragment enchanted = module.getByName(type.getEnchanted());
        // The enchanted fragment is always checked; enchantedBlock is checked only for levels 4 to 10,
        // which price in it.
        Fragment enchantedBlock = module.getByName(type.getEnchantedBlock());
        if (enchanted == null) {
            Logger.red("Could not find enchanted for " + type.getName());
            return null;
        }
        if (enchantedBlock == null && level >= 4 && level <= 10) {
            Logger.red("Could not find enchanted block for " + type.getName());
            return null;
        }
        Map<Fragment, Integer> frag = Maps.newHashMap();
        if (level == 2) {
            frag.put(enchanted, 1000);
        } else if (level == 3) {
            frag.put(enchanted, 2000);
        } else if (level == 4) {
            frag.put(enchantedBlock, 50);
        } else if (level == 5) {
            frag.put(enchantedBlock, 60);
        } else if (level == 6) {
            frag.put(enchantedBlock, 75);
        } else if (level == 7) {
            frag.put(enchantedBlock, 100);
        } else if (level == 8) {
            frag.put(enchantedBlock, 150);
        } else if (level == 9) {
            frag.put(enchantedBlock, 200);
        } else if (level == 10) {
            frag.put(enchantedBlock, 300);
        }
        return frag;
    }

    public int getLevel() {
        return level;
    }

    public int getMaxStorage() {
        return maxStorage;
    }

    public Duration getDuration() {
        return duration;
    }

    public Long getDurationToTicks() {
        return durationToTicks;
    }
}
