/*
 * Defines how one kind of spawn rule is parsed from config, checked and described, with its
 * payload class as the type parameter. test0 and getDescription0 take the payload as Object, so
 * callers holding only a wildcard executor can still pass one in.
 */
package net.syneren.common.modules.modules.bosses.boss.spawnrules.executor;

import java.util.function.BiPredicate;

import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;

import org.bukkit.configuration.ConfigurationSection;

public interface SpawnRuleExecutor<T extends SpawnRuleExecutorPayload> extends BiPredicate<BossSpawnRequirements, T>{

	@SuppressWarnings("unchecked")
	default boolean test0(BossSpawnRequirements boss, Object payload) {
		return this.test(boss, (T) payload);
	}

	T createPayload(ConfigurationSection config);

	String getDescription(BossSpawnRequirements requirements, T payload);

	@SuppressWarnings("unchecked")
	default String getDescription0(BossSpawnRequirements requirements, Object payload) {
		return this.getDescription(requirements, (T) payload);
	}
}
