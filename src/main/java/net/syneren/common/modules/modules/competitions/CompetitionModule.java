/*
 * Runs a daily competition in which entities race on one randomly chosen stat. onEnable loads the
 * settings, which supply the start time, then the saved data and a default per-player API, builds
 * the pool of candidate stats, and starts a repeating task that moves the reset time forward a day
 * at a time. When a reset is due, handleReset pays reward points to the top five, zeroes every
 * entity's progress and chooses a different stat. Reward sizes double with each week since the
 * start time, from 1 up to 64.
 */
package net.syneren.common.modules.modules.competitions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.MobStats;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.RandArray;
import net.syneren.common.utils.mob.MobType;
import net.syneren.common.utils.time.Time;

import org.bukkit.event.Listener;

public class CompetitionModule extends CommonModule implements Listener {

    private CompetitionAPI api;
    private Long reset;
    private int currentWeek;
    private CompetitionData data;
    /**
     * Candidate stats for the next competition: four common stats plus mobs killed and heads
     * collected for each active mob type.
     */
    private List<SynerenStat> stats = new ArrayList<>();
    /**
     * Set by the timer when nextReset has passed, and cleared before handleReset runs.
     */
    private boolean doReset = false;
    private CompetitionSettings settings;

    @Override
    public ModuleConfig setupConfig() {
        return new CompetitionModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // Settings must exist before loadConfig, which loads them and passes the start time to
        // setReset for the timer and the week count.
        settings = new CompetitionSettings(this);
        loadConfig();
        this.data = new CompetitionData();
        data.load();
        // Without an API set from outside, the module keeps its own entries, one per player.
        if (api == null) {
            MemberCompetitionAPI memberApi = new MemberCompetitionAPI();
            memberApi.load();
            setApi(memberApi);
        }

        stats.addAll(Arrays.asList(
                CommonStats.MOBS_KILLED,
                CommonStats.BLOCKS_BROKEN,
                CommonStats.BLOCKS_PLACED,
                CommonStats.MOBCOINS_SPENT
        ));
        final Set<MobType> activeMobTypes = MobType.getActiveMobTypes();
        log("Using " + activeMobTypes.size() + " active mob types as competition stats.");
        for (MobType mobType : activeMobTypes) {
            final SynerenStat mobsKilled = MobStats.getMobsKilled(mobType);
            stats.add(mobsKilled);
            final SynerenStat headsCollected = MobStats.getMobHeadsCollected(mobType);
            stats.add(headsCollected);
        }

        registerTask(Core.getScheduler().runTaskTimer(() -> {
            // First run with no saved reset time: days are counted from the configured start time.
            if (getData().getNextReset() == null) {
                getData().setNextReset(reset);
            }

            int localIncreased = 0;
            // Catches up one day per step, so after three missed days nextReset moves three days
            // ahead but handleReset still runs only once.
            while (getData().getNextReset() < Time.getEpoch()) {
                localIncreased++;
                getData().setNextReset(getData().getNextReset() + TimeUnit.DAYS.toSeconds(1));
                doReset = true;
            }
            if (currentWeek == 0) {
                calculateWeek();
            }
            if (doReset) {
                doReset = false;
                handleReset();
                log("Increased by " + localIncreased + " days");
                calculateWeek();
            }
        }, 20, 20));

        registerCommand(new CompetitionModuleCommand(this));
        registerCommand(new Command("competition") {
            @Override
            public void onPlayerCommand(Member member, String label, String[] args) {
                new CompetitionGUI(CompetitionModule.this, CompetitionModule.this.api.getCompetitionEntities()).open(member);
            }
        });
        registerListener(new CompetitionListener(this));
        log("enable");
    }

    @Override
    public void onDisable() {
        // Only the built-in per-player API is saved here; an API supplied through setApi is not
        // saved by this module.
        if (api instanceof MemberCompetitionAPI) ((MemberCompetitionAPI) api).save();
    }

    @Override
    public void loadConfig() {
        getSettings().load();
    }

    private void calculateWeek() {
        if (reset == null || data.getNextReset() == null) {
            return;
        }
        final long diff = data.getNextReset() - reset;
        final long weekInSeconds = TimeUnit.DAYS.toSeconds(7);
        // Weeks round up: a nextReset 8 days after the start gives 691200 / 604800 ≈ 1.14, so week
        // 2 and a one-point value of 2.
        this.currentWeek = (int) Math.ceil(((double) diff / weekInSeconds));
    }

    public void handleReset() {
        log("Handle reset");
        final List<CompetitionEntity> list = api.getCompetitionEntities();

        final int point = getOnePointValue();

        final AtomicInteger place = new AtomicInteger(1);
        final List<CompetitionEntity> top = list.stream()
                .filter(Objects::nonNull)
                .filter(competitionEntity -> competitionEntity.getCurrentCompetitionValue() != null)
                .sorted((entry, entry2) -> entry2.getCurrentCompetitionValue().compareTo(entry.getCurrentCompetitionValue()))
                .filter(competitionEntity -> competitionEntity.getCurrentCompetitionValue() != 0)
                .limit(5)
                .collect(Collectors.toList());
        top.forEach(competitionEntity -> {
            final long longPlace = place.getAndIncrement();
            if (longPlace > 5) {
                return;
            }

            // 12x - (2x * place)
            competitionEntity.addPoints((12 * point) - (longPlace * 2L * point));
        });

        // Every entity is set to 0, including those filtered out above, so the next competition
        // starts from nothing.
        for (final CompetitionEntity competitionEntity : list) {
            competitionEntity.setCurrentCompetitionValue(0L);
        }
        handleNewStats();
    }

    public int getOnePointValue() {
        // The value doubles each week, from 1 at week 1 or earlier up to a cap of 64 from week 7.
        if (currentWeek >= 7) {
            return 64;
        } else if (currentWeek >= 6) {
            return 32;
        } else if (currentWeek >= 5) {
            return 16;
        } else if (currentWeek >= 4) {
            return 8;
        } else if (currentWeek >= 3) {
            return 4;
        } else if (currentWeek >= 2) {
            return 2;
        } else {
            return 1;
        }
    }

    private void handleNewStats() {
        final List<SynerenStat> statsCopy = new ArrayList<>(stats);
        // The current stat is kept out of the draw so the next competition uses a different one
        // whenever the pool holds another stat.
        statsCopy.removeIf(stat -> stat.equals(data.getCurrentCompetition()));
        data.setCurrentCompetition(RandArray.getRandomItem(statsCopy));
        // This is the only place the module writes CompetitionData, so advances of nextReset are
        // stored at reset time.
        data.save();
    }

    public CompetitionAPI getApi() {
        return api;
    }

    public Long getReset() {
        return reset;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }

    public CompetitionData getData() {
        return data;
    }

    public List<SynerenStat> getStats() {
        return stats;
    }

    public boolean isDoReset() {
        return doReset;
    }

    public CompetitionSettings getSettings() {
        return settings;
    }

    public void setApi(CompetitionAPI api) {
        this.api = api;
    }

    public void setReset(Long reset) {
        this.reset = reset;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public void setData(CompetitionData data) {
        this.data = data;
    }

    public void setStats(List<SynerenStat> stats) {
        this.stats = stats;
    }

    public void setDoReset(boolean doReset) {
        this.doReset = doReset;
    }

    public void setSettings(CompetitionSettings settings) {
        this.settings = settings;
    }
}
