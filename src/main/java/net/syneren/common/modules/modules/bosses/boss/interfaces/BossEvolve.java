package net.syneren.common.modules.modules.bosses.boss.interfaces;

import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;

import org.bukkit.entity.Player;

/**
 * Evolve steps receive the boss's current player and return nothing; they act only through side
 * effects on the boss.
 */
public interface BossEvolve {

	/**
	 * Run the Boss Evolve
	 *
	 * @param player The current player of the boss
	 * @param boss   The boss instance
	 */
	void run(Player player, ActiveBoss boss);

}
