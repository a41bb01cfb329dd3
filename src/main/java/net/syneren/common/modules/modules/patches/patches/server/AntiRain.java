/*
 * Keeps weather clear by cancelling any change that starts rain and switching off storms in every
 * loaded world.
 */
package net.syneren.common.modules.modules.patches.patches.server;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.event.EventHandler;
import org.bukkit.event.weather.WeatherChangeEvent;

public class AntiRain extends Patch {
	public AntiRain() {
		super("AntiRain");
		setEnabledByDefault(true);
	}

	@EventHandler
	public void antiRain(WeatherChangeEvent e) {
		// True means rain is starting, so changes that clear the weather pass through untouched.
		if (e.toWeatherState()) {
			for (World w : Bukkit.getServer().getWorlds()) {
				w.setStorm(false);
			}
			e.setCancelled(true);
		}
	}
}
