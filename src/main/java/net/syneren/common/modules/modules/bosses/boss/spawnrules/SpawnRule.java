package net.syneren.common.modules.modules.bosses.boss.spawnrules;

import java.util.Locale;

import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.executor.SpawnRuleExecutorPayload;

import org.bukkit.configuration.ConfigurationSection;

/**
 * One entry of a boss's spawning.rules: its type, whether it is enabled and the type's payload.
 * A disabled rule never holds a spawn back.
 */
public class SpawnRule {

	private final SpawnRuleType type;
	private final boolean enabled;
	private final SpawnRuleExecutorPayload payload;

	public SpawnRule(SpawnRuleType type, boolean enabled, SpawnRuleExecutorPayload payload) {
		this.type = type;
		this.enabled = enabled;
		this.payload = payload;
	}

	/**
	 * Reads "type" (e.g. timer, kill_dungeon_mobs), "enabled" and the "payload" section.
	 */
	public static SpawnRule load(ConfigurationSection section) {
		// The type is matched after upper-casing, so "timer" finds TIMER. A missing or unknown
		// type throws.
		SpawnRuleType type = SpawnRuleType.valueOf(section.getString("type").toUpperCase(Locale.ROOT));
		// "enabled" defaults to true when absent. The payload section is passed as it is, even
		// when it is absent.
		return new SpawnRule(type, section.getBoolean("enabled", true), type.createPayload(section.getConfigurationSection("payload")));
	}

	public boolean test(BossSpawnRequirements requirements) {
		// A disabled rule passes without running its type's check.
		return !enabled || type.run(requirements, payload);
	}

	public String getDescription(BossSpawnRequirements requirements) {
		// The description is produced whether or not the rule is enabled.
		return type.getExecutor().getDescription0(requirements, payload);
	}

	public SpawnRuleType getType() {
		return type;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public SpawnRuleExecutorPayload getPayload() {
		return payload;
	}
}
