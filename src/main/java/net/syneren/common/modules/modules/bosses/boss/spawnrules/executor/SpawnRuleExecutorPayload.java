/*
 * Marks classes that carry a spawn rule's parsed config values.
 */
package net.syneren.common.modules.modules.bosses.boss.spawnrules.executor;

public interface SpawnRuleExecutorPayload {

	// marker

}
