/*
 * Enumerates four kill categories, FORCE, PLAYER, COMMAND and OTHER, with no data.
 */
package net.syneren.common.modules.modules.bosses.boss.enums;

public enum BossKillType {

	FORCE,
	PLAYER,
	COMMAND,
	OTHER,
	;

}
