/*
 * Holds one replaceable global strategy for killing mobs; until setInstance swaps it, getInstance
 * returns a default whose kill and cleanup do nothing.
 */
package net.syneren.common.modules.modules.mobstacker.utils;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public abstract class DieUtils {
	
	private static DieUtils instance = new DieUtils() {
		
		public void kill(final LivingEntity entity, final Player killer) {
		}
		
		public void cleanup() {
		}
	};
	
	public abstract void kill( LivingEntity entity,  Player killer);
	
	public abstract void cleanup();
	
	public static DieUtils getInstance() {
		return instance;
	}
	
	public static void setInstance(final DieUtils instance) {
		DieUtils.instance = instance;
	}
}
