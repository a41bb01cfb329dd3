/*
 * Spawn rule that passes once enough mobs of one dungeon mob type have been killed, read from the
 * kill map on the boss's spawn requirements. createPayload reads the mob type and the target
 * amount from config. test and getDescription look up the same count, and both treat a missing map
 * entry as zero.
 */
package net.syneren.common.modules.modules.bosses.boss.spawnrules.type;

import java.util.Locale;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.executor.SpawnRuleExecutor;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.executor.SpawnRuleExecutorPayload;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobType;

import org.apache.commons.lang.WordUtils;
import org.bukkit.configuration.ConfigurationSection;

public class SpawnRuleKillDungeonMobs implements SpawnRuleExecutor<SpawnRuleKillDungeonMobs.SpawnRuleKillDungeonMobsPayload> {

	@Override
	public SpawnRuleKillDungeonMobsPayload createPayload(ConfigurationSection config) {
		// The type string is upper-cased with Locale.ROOT before valueOf, so lower-case config
		// values match the constant names. A name with no matching constant throws
		// IllegalArgumentException, and a missing amount reads as 0, which makes test pass at
		// once.
		return new SpawnRuleKillDungeonMobsPayload(
				DungeonMobType.valueOf(config.getString("type").toUpperCase(Locale.ROOT)),
				config.getInt("amount")
		);
	}

	@Override
	public String getDescription(BossSpawnRequirements requirements, SpawnRuleKillDungeonMobsPayload payload) {
		// Lower-cases the constant name, swaps underscores for spaces and capitalises each word,
		// so SOME_TYPE becomes Some Type. It then appends the count over the amount, for example
		// 3/10 killed.
		return "&7" + WordUtils.capitalize(payload.dungeonMobType.name().toLowerCase(Locale.ROOT).replace("_", " "),
				new char[]{' '}) + " Kills: " + "&a" + requirements.getDungeonKills().getOrDefault(payload.dungeonMobType, 0) + "&7/" + payload.amount + " killed";
	}

	@Override
	public boolean test(BossSpawnRequirements requirements, SpawnRuleKillDungeonMobsPayload payload) {

		// Passes on equality, so with an amount of 10 exactly 10 kills succeeds.
		return requirements.getDungeonKills().getOrDefault(payload.dungeonMobType, 0) >= payload.amount;
	}

	@Getter
	@EqualsAndHashCode
	@ToString
	public static class SpawnRuleKillDungeonMobsPayload implements SpawnRuleExecutorPayload {
		private final DungeonMobType dungeonMobType;
		private final int amount;

		public SpawnRuleKillDungeonMobsPayload(DungeonMobType dungeonMobType, int amount) {
			this.dungeonMobType = dungeonMobType;
			this.amount = amount;
		}
	}
}
