/*
 * Spawn rule that passes once a configured number of milliseconds has passed since the boss last
 * spawned. The interval comes from the payload, and getTime halves it while any active booster is
 * of the boss-timer type. test and getDescription both use that adjusted interval, so an active
 * booster shortens the check and the shown countdown together.
 */
package net.syneren.common.modules.modules.bosses.boss.spawnrules.type;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.boosters.BoostersManager;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.executor.SpawnRuleExecutor;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.executor.SpawnRuleExecutorPayload;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.configuration.ConfigurationSection;

public class SpawnRuleTimer implements SpawnRuleExecutor<SpawnRuleTimer.SpawnRuleTimerPayload> {

	@Override
	public SpawnRuleTimerPayload createPayload(ConfigurationSection config) {
		return new SpawnRuleTimerPayload(
				config.getLong("timer")
		);
	}

	@Override
	public String getDescription(BossSpawnRequirements requirements, SpawnRuleTimerPayload payload) {
		BossesModule bossesModule = Core.getModuleManager().get(BossesModule.class);
		// The countdown is shown whenever liveness can't be checked, so a missing or disabled
		// module never hides the timer.
		if (bossesModule == null || !bossesModule.isEnabled() || !bossesModule.isBossAlive(requirements.getType())) {
			// The argument is the absolute timestamp at which test first turns true, not a
			// duration.
			return "&7Spawns in: &e" + DurationFormatter.LONG.formatDateDiffMillis(requirements.getLastSpawn() + this.getTime(payload));
		} else {
			return "&7Spawns in: &aAlive";
		}
	}

	@Override
	public boolean test(BossSpawnRequirements requirements, SpawnRuleTimerPayload payload) {
		// The comparison is strict, so elapsed time equal to the interval still fails. With a
		// 60000 ms timer and a boost active, the rule passes after 30001 ms.
		return System.currentTimeMillis() - requirements.getLastSpawn() > this.getTime(payload);
	}

	private long getTime(SpawnRuleTimerPayload payload) {
		long time = payload.timer;

		BoostersManager boostersManager = Core.getModuleManager().getModule(BoostersManager.class).orElse(null);
		if (boostersManager != null) {
			// Several boss-timer boosters still halve the interval only once. Integer division
			// rounds down, so 60001 becomes 30000.
			if (boostersManager.getActiveBoosters().stream().anyMatch(activeBooster -> activeBooster.getType() == BoosterType.BOSS_TIMER))
				time = time / 2L;
		}

		return time;
	}

	@Getter
	@EqualsAndHashCode
	@ToString
	public static class SpawnRuleTimerPayload implements SpawnRuleExecutorPayload {
		private final long timer;

		public SpawnRuleTimerPayload(long timer) {
			this.timer = timer;
		}
	}
}
