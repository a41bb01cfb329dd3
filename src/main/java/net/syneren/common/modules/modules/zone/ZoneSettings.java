/*
 * Holds the zone module's configuration: two flags and the zones keyed by id, rebuilt from a
 * Config on each loadSettings call.
 */
package net.syneren.common.modules.modules.zone;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

public class ZoneSettings {
	private boolean useWeather;
	private boolean cancelCombatSwitch;
	private final Map<Integer, Zone> zones = new HashMap<>();


	public void loadSettings(ZoneModule module, Config config) {
		// Clearing first means zones removed from the config disappear on reload.
		zones.clear();
		useWeather = config.getBoolean("settings.use-weather");
		cancelCombatSwitch = config.getBoolean("settings.cancel-combat-switch", true);
		for (String id : config.getConfigurationSection("zones").getKeys(false)) {
			String path = "zones." + id + '.';
			try {
				Zone zone = new Zone(path, config);
				// Keyed by the zone's own getId rather than the section key, so two sections with
				// the same id leave only the later one.
				zones.put(zone.getId(), zone);
			} catch (ConfigItemNotFoundException e) {
				// A failing section is reported through the module and skipped, so the remaining
				// sections still load.
				module.error(e.getMessage());
			} catch (Exception ex) {
				module.error("Invalid section was found in " + config.getName() + ".yml (" + path + ')');
				ex.printStackTrace();
			}
		}
	}

	public boolean isUseWeather() {
		return this.useWeather;
	}

	public boolean isCancelCombatSwitch() {
		return this.cancelCombatSwitch;
	}

	public Map<Integer, Zone> getZones() {
		return this.zones;
	}
}
