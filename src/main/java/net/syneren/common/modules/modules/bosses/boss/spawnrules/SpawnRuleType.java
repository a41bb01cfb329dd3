/*
 * Lists the kinds of boss spawn rule, each tied to one executor instance that is created with the
 * enum and shared by every use of that kind. A caller first builds a payload from a config section
 * with createPayload, then passes that payload back to run along with the boss's spawn
 * requirements.
 */
package net.syneren.common.modules.modules.bosses.boss.spawnrules;

import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.executor.SpawnRuleExecutor;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.executor.SpawnRuleExecutorPayload;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.type.SpawnRuleKillDungeonMobs;
import net.syneren.common.modules.modules.bosses.boss.spawnrules.type.SpawnRuleTimer;

import org.bukkit.configuration.ConfigurationSection;

public enum SpawnRuleType {

	TIMER("Timer", new SpawnRuleTimer()),
	KILL_DUNGEON_MOBS("Kill Dungeon Mobs", new SpawnRuleKillDungeonMobs());

	private final String name;
	/**
	 * The executor is held with a wildcard type, so run goes through test0. A payload built by
	 * another kind's executor fails with a ClassCastException once the concrete test is entered.
	 */
	private final SpawnRuleExecutor<?> executor;

	SpawnRuleType(String name, SpawnRuleExecutor<?> executor) {
		this.name = name;
		this.executor = executor;
	}

	public SpawnRuleExecutor<?> getExecutor() {
		return executor;
	}

	/**
	 * Test the Boss Spawn Requirements
	 * @param boss the boss instance
	 * @param payload the payload for the executor
	 * @return if successful
	 */
	public boolean run(BossSpawnRequirements boss, SpawnRuleExecutorPayload payload){
		// Returns the executor's verdict unchanged, which is true when the requirements meet the
		// payload's condition.
		return executor.test0(boss, payload);
	}

	public SpawnRuleExecutorPayload createPayload(ConfigurationSection config) {
		return executor.createPayload(config);
	}

}
