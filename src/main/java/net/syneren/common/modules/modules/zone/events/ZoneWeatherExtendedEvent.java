/*
 * Bukkit event with the same shape as the weather changed event: a zone, a weather value and a
 * ZoneWeatherData in final fields. It has its own static HandlerList, so listeners of one weather
 * event never receive the other. Both getHandlers and getHandlerList return that list.
 */
package net.syneren.common.modules.modules.zone.events;

import net.syneren.common.modules.modules.zone.Zone;
import net.syneren.common.modules.modules.zone.weather.ZoneWeather;
import net.syneren.common.modules.modules.zone.weather.ZoneWeatherData;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ZoneWeatherExtendedEvent extends Event {
	private static final HandlerList handlerList = new HandlerList();
	private final Zone zone;
	private final ZoneWeather weather;
	private final ZoneWeatherData data;

	@Override
	public HandlerList getHandlers() {
		return ZoneWeatherExtendedEvent.handlerList;
	}

	public ZoneWeatherExtendedEvent(Zone zone, ZoneWeather weather, ZoneWeatherData data) {
		this.zone = zone;
		this.weather = weather;
		this.data = data;
	}

	public Zone getZone() {
		return this.zone;
	}

	public ZoneWeather getWeather() {
		return this.weather;
	}

	public ZoneWeatherData getData() {
		return this.data;
	}

	public static HandlerList getHandlerList() {
		return ZoneWeatherExtendedEvent.handlerList;
	}
}
