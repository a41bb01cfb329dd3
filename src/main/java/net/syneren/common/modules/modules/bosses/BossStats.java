/*
 * Lists the boss-related player statistics, each with a display name and a storage identifier.
 * register() hands every constant to StatsHelper, so it must run before these stats are read.
 */
package net.syneren.common.modules.modules.bosses;

import lombok.Getter;

import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.StatsHelper;

@Getter
public enum BossStats implements SynerenStat {

    BOSSES_KILLED("Bosses Killed", "bosses.killed"),
    DUNGEON_MOBS_KILLED("Dungeon Mobs Killed", "dungeons.killed"),
    BOSS_DAMAGE("Boss Damage", "bosses.damage");

    public static BossStats[] CACHE = BossStats.values();

    private final String name;
    private final String identifier;

    BossStats(String name, String identifier) {
        this.name = name;
        this.identifier = identifier;
    }


    /**
     * Called from BossesModule.onEnable, before the placeholders that read these stats are
     * created.
     */
    public static void register() {
        for(BossStats bossStats : CACHE) {
            StatsHelper.registerStat(bossStats);
        }
    }
}
