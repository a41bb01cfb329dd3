/*
 * Enumerates three spawn causes, NATURAL, PLAYER and COMMAND, carrying no extra data.
 */
package net.syneren.common.modules.modules.bosses.boss.enums;

public enum BossSpawnReason {

	NATURAL,
	PLAYER,
	COMMAND;

}
