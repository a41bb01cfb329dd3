/*
 * Saves and restores each zone's weather state in a JSON file named zoneweatherdata inside the
 * data folder. save walks the zones held by ZoneModule's settings and writes one object per zone
 * under a weather array. load reads that array back and replaces the weather data of each matching
 * zone. Both methods catch every exception and only print its stack trace, so a missing or
 * malformed file changes nothing from the failing point on.
 */
package net.syneren.common.modules.modules.zone;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.zone.weather.ZoneWeather;
import net.syneren.common.modules.modules.zone.weather.ZoneWeatherData;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class ZoneServerData {
	public void save() {
		File f = DataFolder.get().toPath().resolve("zoneweatherdata").toFile();
		ZoneModule module = Core.getModuleManager().get(ZoneModule.class);
		try (OutputStreamWriter writer = IOUils.createWriter(f)) {
			JsonObject o = JsonBuilder.object()
					.consume(t -> {
						JsonBuilder.JsonArrayBuilder arr = JsonBuilder.array();
						// Each entry stores the zone id, the weather enum name and the three
						// timestamps of its ZoneWeatherData, so load can rebuild it with valueOf.
						for (Zone zone : module.getSettings().getZones().values()) {
							arr.add(JsonBuilder.object()
									.add("zone", zone.getId())
									.add("weather", zone.getWeather().name())
									.add("weatherSince", zone.getWeatherData().getSince())
									.add("newWeather", zone.getWeatherData().getNewWeather())
									.add("weatherUntil", zone.getWeatherData().getUntil())
									.build());
						}
						t.add("weather", arr);
					})
					.build();
			GsonProvider.writeElement(writer, o);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void load() {
		File f = DataFolder.get().toPath().resolve("zoneweatherdata").toFile();
		ZoneModule module = Core.getModuleManager().get(ZoneModule.class);
		try (InputStreamReader reader = IOUils.createReader(f)) {
			JsonElement element = GsonProvider.readElement(reader);
			// The file must hold a JSON object; otherwise checkState throws and the catch below
			// only logs it.
			Preconditions.checkState(element.isJsonObject());
			JsonObject o = element.getAsJsonObject();
			if (o.has("weather")) {
				for (JsonElement e : o.get("weather").getAsJsonArray()) {
					JsonObject obj = e.getAsJsonObject();
					// Entries whose zone id is not in the settings map are skipped, so settings
					// must be loaded before this runs.
					Zone zone = module.getSettings().getZones().get(obj.get("zone").getAsInt());
					if (zone == null)
						continue;
					long weatherUntil = obj.get("weatherUntil").getAsLong();
					// Arguments follow the Lombok field order since, until, newWeather, weather;
					// an unknown weather name makes valueOf throw, which ends the whole loop.
					zone.setWeatherData(new ZoneWeatherData(
							obj.get("weatherSince").getAsLong(),
							weatherUntil,
							obj.get("newWeather").getAsLong(),
							ZoneWeather.valueOf(obj.get("weather").getAsString().toUpperCase(Locale.ROOT))));
					// meaning that server was offline at the time of weather
					// change
					if (System.currentTimeMillis() >= weatherUntil)
						zone.getWeatherData().setWeather(ZoneWeather.CLOUDY);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
