/*
 * Carries a boss's state as a set of final fields, set through one constructor and read through
 * Lombok getters: type, location, damagers, health and added health, used ultimate indexes, spawn
 * reason, summoner, and the evolved and eternal flags. The lists are stored as they are passed in,
 * so later changes made by the caller show through the getters.
 */
package net.syneren.common.modules.modules.bosses.boss;

import java.util.List;

import lombok.Getter;

import net.syneren.common.modules.modules.bosses.boss.enums.BossSpawnReason;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.utils.LazyLocation;

@Getter
public class RebootBoss {

    private final BossType bossType;
    private final LazyLocation location;
    private final List<BossDamager> bossDamagerList;

    private final double health, addedHealth;

    private final List<Integer> ultIndexesUsed;
    private final BossSpawnReason spawnReason;

    private final BossDamager summoner;
    private final boolean evolved, eternal;

    /**
     * No argument is checked, so null values are stored as given.
     */
    public RebootBoss(
            BossType bossType,
            LazyLocation location,
            List<BossDamager> bossDamagerList,
            double health,
            double addedHealth,
            List<Integer> ultIndexesUsed,
            BossSpawnReason spawnReason,
            BossDamager summoner,
            boolean evolved,
            boolean eternal
    ) {
        this.bossType = bossType;
        this.location = location;
        this.bossDamagerList = bossDamagerList;
        this.health = health;
        this.addedHealth = addedHealth;
        this.ultIndexesUsed = ultIndexesUsed;
        this.spawnReason = spawnReason;
        this.summoner = summoner;
        this.evolved = evolved;
        this.eternal = eternal;
    }
}
