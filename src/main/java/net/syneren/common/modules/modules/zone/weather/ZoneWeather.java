/*
 * Weather states a zone can take, each paired with a display name that starts with an ampersand
 * color code.
 */
package net.syneren.common.modules.modules.zone.weather;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

public enum
ZoneWeather {
	CLOUDY("&7Cloudy"), SUNNY("&eSunny"), STORM("&cStorm"), SNOWY("&fSnow"), RAIN("&9Rain");

	public static ZoneWeather getRandomSpecial() {
		// The non-cloudy list is built lazily on first call by copying CACHE and removing CLOUDY,
		// so the pick is uniform over the remaining four values.
		if (specialWeather == null) {
			specialWeather = new ArrayList<>(Arrays.asList(CACHE));
			specialWeather.remove(CLOUDY);
		}
		return specialWeather.get(ThreadLocalRandom.current().nextInt(specialWeather.size()));
	}

	private final String displayName;

	ZoneWeather(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public static ZoneWeather[] CACHE = values();
	private static List<ZoneWeather> specialWeather;
}
