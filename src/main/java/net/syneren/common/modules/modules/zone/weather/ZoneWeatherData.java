/*
 * Timestamps and current weather for one zone, with Lombok generating accessors, equals, hashCode,
 * toString and an all-args constructor in field order since, until, newWeather, weather.
 */
package net.syneren.common.modules.modules.zone.weather;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ZoneWeatherData {
	public static ZoneWeatherData defaultWeather() {
		// Starts cloudy with since and until both set to now and newWeather at 15 minutes in
		// milliseconds.
		return new ZoneWeatherData(System.currentTimeMillis(), System.currentTimeMillis(),
				TimeUnit.MINUTES.toMillis(15), ZoneWeather.CLOUDY);
	}

	public static long getRandomTime() {
		// nextInt(3) yields 0, 1 or 2, mapping to 15, 25 or 35 minutes in milliseconds with equal
		// odds.
		switch (new Random().nextInt(3)) {
			case 0:
				return TimeUnit.MINUTES.toMillis(15);
			case 1:
				return TimeUnit.MINUTES.toMillis(25);
			case 2:
				return TimeUnit.MINUTES.toMillis(35);
			default:
				return TimeUnit.MINUTES.toMillis(15);
		}
	}


	private long since;
	private long until;
	private long newWeather;
	private ZoneWeather weather;

}
