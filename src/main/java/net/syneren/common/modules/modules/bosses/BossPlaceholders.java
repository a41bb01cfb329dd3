/*
 * Registers member placeholders for boss kill and damage stats, and HolographicDisplays global
 * placeholders that show boss spawn progress. Each hologram placeholder is refreshed every tick.
 * On each refresh it looks up live spawn requirements and configuration through the BossHandler
 * singleton, then returns a spawn rule's description or a red "Unknown". The Santa and Pumpking
 * countdowns combine the boss's timer rule with its last spawn time.
 */
package net.syneren.common.modules.modules.bosses;

import java.util.Locale;
import java.util.Optional;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;

import net.syneren.common.Core;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;
import net.syneren.common.modules.modules.bosses.boss.configuration.BossConfiguration;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.SpawnRule;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.SpawnRuleType;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.type.SpawnRuleTimer;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobType;
import net.syneren.common.placeholders.PlaceholderRegistery;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.DurationFormatter;

public class BossPlaceholders extends PlaceholderRegistery<StatsMember> {

    public BossPlaceholders(BossesModule module) {
        registerPlaceholder("boss_kills", (member) -> member.format(member.getStats(BossStats.BOSSES_KILLED)));
        registerPlaceholder("boss_damage", (member) -> member.format(member.getStats(BossStats.BOSS_DAMAGE)));

        // Captured once, at construction. The two countdown placeholders fall back to this fixed
        // moment, not the current time, when no last spawn is known.
        long now = System.currentTimeMillis();

        for(BossType bossType : BossType.CACHE) {
            for(DungeonMobType dungeonMobType : DungeonMobType.CACHE) {
                // Identifiers look like "<boss>-dungeon_kills-<mob>", lowercased with Locale.ROOT
                // so the server's default locale can't change the letters. The body never reads
                // dungeonMobType, so every mob variant for one boss shows the same text.
                HolographicDisplaysAPI.get(Core.getPlugin()).registerGlobalPlaceholder(bossType.name().toLowerCase(Locale.ROOT) + "-dungeon_kills-" + dungeonMobType.name().toLowerCase(Locale.ROOT), 1, (s) -> {
                                BossHandler handler = BossHandler.getInstance();
                                // Looked up on every refresh. A boss with no tracked requirements
                                // yet shows "Unknown" instead of a description.
                                BossSpawnRequirements requirements = BossHandler.getInstance().getRequirements().get(bossType);

                                if(requirements == null) {
                                    return Util.color("&cUnknown");
                                }

                                // Only the first KILL_DUNGEON_MOBS rule is shown; any later rule
                                // of that type is ignored.
                                for(SpawnRule spawnRule : handler.getConfiguration().get(bossType).getSpawnRules()) {
                                    if(spawnRule.getType() != SpawnRuleType.KILL_DUNGEON_MOBS) {
                                        continue;
                                    }

                                    return Util.color(spawnRule.getDescription(requirements));
                                }

                                return Util.color("&cUnknown");
                });
            }

            // Same pattern as above, keyed "<boss>-timer" and matching the first TIMER rule.
            HolographicDisplaysAPI.get(Core.getPlugin()).registerGlobalPlaceholder(bossType.name().toLowerCase(Locale.ROOT) + "-timer", 1, (s) -> {
                BossHandler handler = BossHandler.getInstance();
                BossSpawnRequirements requirements = BossHandler.getInstance().getRequirements().get(bossType);

                if(requirements == null) {
                    return Util.color("&cUnknown");
                }

                for(SpawnRule spawnRule : handler.getConfiguration().get(bossType).getSpawnRules()) {
                    if(spawnRule.getType() != SpawnRuleType.TIMER) {
                        continue;
                    }

                    return Util.color(spawnRule.getDescription(requirements));
                }

                return Util.color("&cUnknown");
            });
        }


        HolographicDisplaysAPI.get(Core.getPlugin()).registerGlobalPlaceholder("santa_timer", 1, (s) -> {
            BossHandler handler = BossHandler.getInstance();
            long current = System.currentTimeMillis();
            long time = 0;

            // Each rule with a timer payload overwrites time, so the last one wins. If there is
            // none, time stays 0 and the countdown is just the distance to lastSpawn.
            for(SpawnRule spawnRule : handler.getConfiguration().get(BossType.SANTA).getSpawnRules()) {
                if(spawnRule.getPayload() instanceof SpawnRuleTimer.SpawnRuleTimerPayload) {
                    time = ((SpawnRuleTimer.SpawnRuleTimerPayload) spawnRule.getPayload()).getTimer();
                }
            }

            // With no requirements entry, or a stored -1, the constructor-time value stands in for
            // the last spawn.
            long lastSpawn = Optional.ofNullable(handler.getRequirements().get(BossType.SANTA)).map(BossSpawnRequirements::getLastSpawn).orElse(now);

            if(lastSpawn == -1) {
                lastSpawn = now;
            }

            // With a 3,600,000 ms timer and a last spawn 600,000 ms ago, this gives -600,000 +
            // 3,600,000 = 3,000,000 ms (50 minutes). Without a requirements entry, only three
            // quarters of the timer is added (integer division, then times 3).
            long timeLeft = ((lastSpawn - current) + (handler.getRequirements().containsKey(BossType.SANTA) ? time : (time / 4) * 3));
            // The formatter is given the absolute moment the timer runs out, not the remaining
            // duration.
            return DurationFormatter.LONG.formatDateDiffMillis(System.currentTimeMillis() + timeLeft);
        });

        // Same computation as the Santa countdown, using the Pumpking boss type.
        HolographicDisplaysAPI.get(Core.getPlugin()).registerGlobalPlaceholder("pumpking_timer", 1, (s) -> {
            BossHandler handler = BossHandler.getInstance();
            long current = System.currentTimeMillis();
            long time = 0;

            for(SpawnRule spawnRule : handler.getConfiguration().get(BossType.PUMPKING).getSpawnRules()) {
                if(spawnRule.getPayload() instanceof SpawnRuleTimer.SpawnRuleTimerPayload) {
                    time = ((SpawnRuleTimer.SpawnRuleTimerPayload) spawnRule.getPayload()).getTimer();
                }
            }

            long lastSpawn = Optional.ofNullable(handler.getRequirements().get(BossType.PUMPKING)).map(BossSpawnRequirements::getLastSpawn).orElse(now);

            if(lastSpawn == -1) {
                lastSpawn = now;
            }

            long timeLeft = ((lastSpawn  - current) + (handler.getRequirements().containsKey(BossType.PUMPKING) ? time : (time / 4) * 3));
            return DurationFormatter.LONG.formatDateDiffMillis(System.currentTimeMillis() + timeLeft);
        });
    }
}
