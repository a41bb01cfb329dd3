/*
 * Describes one zone read from config: its world, a marker material at a y-level, an optional
 * minimum player level, perks, and command lists run on discovery, refused entry, enter and leave.
 * A location is in the zone when the block at the configured y-level in its column has the zone's
 * material. canEnter checks the level through the member's player-level data. The on* methods run
 * the matching action list with {zone} replaced by the display name, and onDiscovery also marks
 * the member's ZoneData as found and timestamps it.
 */
package net.syneren.common.modules.modules.zone;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.core.Identifiable;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.zone.weather.ZoneWeather;
import net.syneren.common.modules.modules.zone.weather.ZoneWeatherData;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.time.Time;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public class Zone implements Identifiable {

	private int id;
	private String name;
	private String internalName;
	private Material material;
	private String world;
	private int yLevel;
	private int priority;
	/**
	 * -1 switches off the level check in canEnter.
	 */
	private int neededLevel = -1;
	private List<String> onDiscovery;
	private List<String> onCannotEnter;
	private List<String> onEnter;
	private List<String> onLeave;

	private List<ZonePerk> zonePerks = new ArrayList<>();

	private boolean usingWeatherLogic = false;
	private ZoneWeatherData weatherData = ZoneWeatherData.defaultWeather();

	/**
	 * The plain getInt, getString and getStringList reads join path directly to the key, so path
	 * needs its trailing separator; for example, "zones.1." reads "zones.1.priority", and priority
	 * is 1 when that key is absent.
	 */
	public Zone(String path, Config config) throws ConfigItemNotFoundException {
		setId(config.getConfigInt(path, "id"));
		setName(config.getConfigString(path, "name"));
		setInternalName(config.getConfigString(path, "internal-name"));
		setMaterial(config.getConfigMaterial(path, "material"));
		setYLevel(config.getConfigInt(path, "y-level"));
		setNeededLevel(config.getConfigInt(path, "neededLevel"));
		setPriority(config.getInt(path + "priority", 1));
		// World is read under path, falling back to the root key "world", then "world" when
		// unset.
		setWorld(config.getString(path + "world", config.getString("world", "world")));

		setOnDiscovery(config.getStringList(path + "discovery"));
		setOnCannotEnter(config.getStringList(path + "cannot-enter"));
		setOnEnter(config.getStringList(path + "enter"));
		setOnLeave(config.getStringList(path + "leave"));

		setUsingWeatherLogic(config.getBoolean(path + "use-weather"));

		// An unknown perk name is logged and skipped, so one bad entry does not stop the zone from
		// loading; a name listed twice is added twice.
		List<String> perks = config.getStringList(path + "perks");
		for (String perk : perks) {
			ZonePerk zonePerk = ZonePerk.getByName(perk);
			if (zonePerk == null) {
				Logger.log("Could not found ZonePerk by name " + perk + "(" + path + ")");
				continue;
			}
			zonePerks.add(zonePerk);
		}

	}

	public ZoneWeather getWeather() {
		return getWeatherData().getWeather();
	}

	public boolean isPerkActive(ZonePerk perk) {
		return zonePerks.contains(perk);
	}

	/**
	 * The world name is compared ignoring case, so "World" matches a configured "world", while the
	 * spawn exclusion uses a case-sensitive contains.
	 */
	public boolean isInZone(Location location) {
		// zones lie in the configured world only, never in a spawn world
		if (!location.getWorld().getName().equalsIgnoreCase(world) || location.getWorld().getName().contains("spawn"))
			return false;

		// a zone is marked by its material at the configured y-level below the location
		Block blockAt = location.getWorld().getBlockAt(location.getBlockX(), yLevel, location.getBlockZ());
		return blockAt.getType() == material;
	}

	public boolean canEnter(ZoneMember member) {
		// With no module passed, the two-argument check skips the level test, so this overload
		// always returns true.
		return canEnter(member, null);
	}

	/**
	 * Returns true whenever the check cannot be made: no level requirement, no module, or no
	 * PlayerLevelMember for the member. Otherwise levels are compared, so a neededLevel of 5
	 * admits level 5 and above.
	 */
	public boolean canEnter(ZoneMember member, PlayerLevelModule playerLevelModule) {
		if (neededLevel != -1 && playerLevelModule != null) {
			PlayerLevelMember m = Members.getMember(member, PlayerLevelMember.class);
			if (m != null) {
				return m.getCurrentLevel().getLevel() >= neededLevel;
			}
		}

		return true;
	}

	public void onDiscovery(ZoneMember member, ZoneData zoneData) {
		// The data is marked found and timed before the discovery actions run.
		zoneData.setFound(true);
		zoneData.setTime(Time.getEpoch());
		handleAction(member, onDiscovery);
	}

	public void onCannotEnter(ZoneMember member) {
		handleAction(member, onCannotEnter);
	}

	public void onEnter(ZoneMember member) {
		handleAction(member, onEnter);
	}

	public void onLeave(ZoneMember member) {
		handleAction(member, onLeave);
	}

	private void handleAction(ZoneMember member, List<String> actions) {
		// A null or empty list runs nothing; each command gets its own builder that maps {zone} to
		// the display name, not the internal name.
		if (actions == null || actions.isEmpty()) return;

		for (String cmd : actions) {
			PlaceholderBuilder builder = new PlaceholderBuilder();
			builder.add("{zone}", getName());
			Util.handleAction(cmd, member, builder);
		}
	}

	@Override
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getInternalName() {
		return internalName;
	}

	public Material getMaterial() {
		return material;
	}

	public String getWorld() {
		return world;
	}

	public int getYLevel() {
		return yLevel;
	}

	public int getPriority() {
		return priority;
	}

	public int getNeededLevel() {
		return neededLevel;
	}

	public List<String> getOnDiscovery() {
		return onDiscovery;
	}

	public List<String> getOnCannotEnter() {
		return onCannotEnter;
	}

	public List<String> getOnEnter() {
		return onEnter;
	}

	public List<String> getOnLeave() {
		return onLeave;
	}

	public List<ZonePerk> getZonePerks() {
		return zonePerks;
	}

	public boolean isUsingWeatherLogic() {
		return usingWeatherLogic;
	}

	public ZoneWeatherData getWeatherData() {
		return weatherData;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setInternalName(String internalName) {
		this.internalName = internalName;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public void setWorld(String world) {
		this.world = world;
	}

	public void setYLevel(int yLevel) {
		this.yLevel = yLevel;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setNeededLevel(int neededLevel) {
		this.neededLevel = neededLevel;
	}

	public void setOnDiscovery(List<String> onDiscovery) {
		this.onDiscovery = onDiscovery;
	}

	public void setOnCannotEnter(List<String> onCannotEnter) {
		this.onCannotEnter = onCannotEnter;
	}

	public void setOnEnter(List<String> onEnter) {
		this.onEnter = onEnter;
	}

	public void setOnLeave(List<String> onLeave) {
		this.onLeave = onLeave;
	}

	public void setZonePerks(List<ZonePerk> zonePerks) {
		this.zonePerks = zonePerks;
	}

	public void setUsingWeatherLogic(boolean usingWeatherLogic) {
		this.usingWeatherLogic = usingWeatherLogic;
	}

	public void setWeatherData(ZoneWeatherData weatherData) {
		this.weatherData = weatherData;
	}
}
