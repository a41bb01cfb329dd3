package net.raldenix.compatibility;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.raldenix.compatibility.api.Compatibility;
import net.raldenix.compatibility.api.sub.BlockCompatibility;
import net.raldenix.compatibility.api.sub.EntityCompatibility;
import net.raldenix.compatibility.api.sub.ItemCompatibility;
import net.raldenix.compatibility.api.sub.PlayerCompatibility;
import net.raldenix.compatibility.api.sub.WorldCompatibility;
import net.raldenix.compatibility.api.util.NMSVersion;
import net.raldenix.compatibility.v1_18_R2.BlockCompatibility_v1_18_R2;
import net.raldenix.compatibility.v1_18_R2.EntityCompatibility_v1_18_R2;
import net.raldenix.compatibility.v1_18_R2.ItemCompatibility_v1_18_R2;
import net.raldenix.compatibility.v1_18_R2.PlayerCompatibility_v1_18_R2;
import net.raldenix.compatibility.v1_18_R2.WorldCompatibility_v1_18_R2;
import net.raldenix.compatibility.v1_19_R1.BlockCompatibility_v1_19_R1;
import net.raldenix.compatibility.v1_19_R1.EntityCompatibility_v1_19_R1;
import net.raldenix.compatibility.v1_19_R1.ItemCompatibility_v1_19_R1;
import net.raldenix.compatibility.v1_19_R1.PlayerCompatibility_v1_19_R1;
import net.raldenix.compatibility.v1_19_R1.WorldCompatibility_v1_19_R1;
import net.raldenix.compatibility.v1_19_R2.BlockCompatibility_v1_19_R2;
import net.raldenix.compatibility.v1_19_R2.EntityCompatibility_v1_19_R2;
import net.raldenix.compatibility.v1_19_R2.ItemCompatibility_v1_19_R2;
import net.raldenix.compatibility.v1_19_R2.PlayerCompatibility_v1_19_R2;
import net.raldenix.compatibility.v1_19_R2.WorldCompatibility_v1_19_R2;
import net.raldenix.compatibility.v1_8_R3.BlockCompatibility_v1_8_R3;
import net.raldenix.compatibility.v1_8_R3.EntityCompatibility_v1_8_R3;
import net.raldenix.compatibility.v1_8_R3.ItemCompatibility_v1_8_R3;
import net.raldenix.compatibility.v1_8_R3.PlayerCompatibility_v1_8_R3;
import net.raldenix.compatibility.v1_8_R3.WorldCompatibility_v1_8_R3;

import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.Nullable;

/**
 * Basically the compatibility module manager
 */
@SuppressWarnings("unchecked")
public class CompatibilityApi {

	/**
	 * Contains all represented compatibility modules for all NMS versions
	 */
	private static final Map<Class<? extends Compatibility>, Map<NMSVersion, Compatibility>> COMPATIBILITIES = new HashMap<>();

	/**
	 * Registers a compatibility module for a specific versions range (inclusive)
	 *
	 * @param compatibilityClass Class where this module implements
	 * @param from NMSVersion to begin with (inclusive)
	 * @param to NMSVersion where ends (inclusive)
	 * @param compatibilityInstance Instance of this module
	 */
	public static <T extends Compatibility> void registerCompatibility(Class<T> compatibilityClass, NMSVersion from, NMSVersion to, T compatibilityInstance) {
		// A new map is built and swapped in rather than mutating the stored one, because stored
		// maps are wrapped unmodifiable; registering twice for the same version replaces the
		// earlier instance.
		final Map<NMSVersion, Compatibility> compatibilityMap = new HashMap<>();
		if(COMPATIBILITIES.containsKey(compatibilityClass)) compatibilityMap.putAll(COMPATIBILITIES.get(compatibilityClass));
		// Only versions listed in NMSVersion.CACHE are filled in, and the range compares enum
		// ordinals, so it depends on the enum's declaration order; if from comes after to, nothing
		// is added but the class entry is still replaced.
		for(NMSVersion nmsVersion : NMSVersion.CACHE) {
			// Both ends are inclusive: from == to registers exactly that one version.
			if(from.ordinal() <= nmsVersion.ordinal() && nmsVersion.ordinal() <= to.ordinal())
				compatibilityMap.put(nmsVersion, compatibilityInstance);
		}
		// Readers only ever see an unmodifiable view, so callers cannot alter the registry through
		// a looked-up map.
		COMPATIBILITIES.put(compatibilityClass, Collections.unmodifiableMap(compatibilityMap));
	}

	/**
	 * Registers a compatibility module
	 *
	 * @param compatibilityClass Class where this module implements
	 * @param version NMSVersion for which this module is registered for
	 * @param compatibilityInstance Instance of this module
	 */
	public static <T extends Compatibility> void registerCompatibility(Class<T> compatibilityClass, NMSVersion version, T compatibilityInstance) {
		// Same copy-then-replace pattern as the range variant; an existing entry for this version
		// is overwritten.
		final Map<NMSVersion, Compatibility> compatibilityMap = new HashMap<>();
		if(COMPATIBILITIES.containsKey(compatibilityClass)) compatibilityMap.putAll(COMPATIBILITIES.get(compatibilityClass));
		compatibilityMap.put(version, compatibilityInstance);
		COMPATIBILITIES.put(compatibilityClass, Collections.unmodifiableMap(compatibilityMap));
	}

	/**
	 * Retrieves a compatibility module
	 *
	 * @param compatibilityClass Class where this module implements
	 * @param version NMSVersion to retrieve this module from
	 * @return A compatibility instance or null if none was found
	 */
	@Nullable
	public static <T extends Compatibility> T getCompatibility(Class<T> compatibilityClass, NMSVersion version) {
		// The cast is unchecked; it holds only because both register methods tie the instance type
		// to the class key. Returns null for an unknown class or a version with no entry.
		if(COMPATIBILITIES.containsKey(compatibilityClass)) return (T)COMPATIBILITIES.get(compatibilityClass).get(version);
		return null;
	}

	/**
	 * Retrieves a compatibility module for the present server NMSVersion
	 * @param compatibilityClass Class where this module implements
	 * @return A compatibility instance or null if none was found
	 */
	@Nullable
	public static<T extends Compatibility> T getCompatibility(Class<T> compatibilityClass) {
		// Resolves against the running server's version, so modules registered for other versions
		// are never returned here.
		return getCompatibility(compatibilityClass, NMSVersion.getCurrent());
	}

	/**
	 * Retrieves a compatibility module from {@link CompatibilityApi#getCompatibility(Class, NMSVersion)} and wrap it into an optional
	 * @param compatibilityClass Class where this module implements
	 * @param version NMSVersion to retrieve this module from
	 * @return A optional compatibility instance
	 */
	public static <T extends Compatibility> Optional<T> getCompatibilityOptional(Class<T> compatibilityClass, NMSVersion version) {
		// Same lookup as getCompatibility, but a missing class or version gives an empty Optional
		// instead of null.
		if(COMPATIBILITIES.containsKey(compatibilityClass)) return Optional.ofNullable((T)COMPATIBILITIES.get(compatibilityClass).get(version));
		return Optional.empty();
	}

	/**
	 * Retrieves a compatibility module from {@link CompatibilityApi#getCompatibility(Class)} and wraps it into an optional
	 * @param compatibilityClass Class where this module implements
	 * @return A optional compatibility instance
	 */
	public static <T extends Compatibility> Optional<T> getCompatibilityOptional(Class<T> compatibilityClass) {
		return getCompatibilityOptional(compatibilityClass, NMSVersion.getCurrent());
	}

	/**
	 * Null until initialize has registered a module for the current version, and stays null on
	 * versions not handled there.
	 */
	public static PlayerCompatibility getPlayerCompatibility() {
		return getCompatibility(PlayerCompatibility.class);
	}

	public static EntityCompatibility getEntityCompatibility() {
		return getCompatibility(EntityCompatibility.class);
	}

	public static ItemCompatibility getItemCompatibility() {
		return getCompatibility(ItemCompatibility.class);
	}

	public static BlockCompatibility getBlockCompatibility() {
		return getCompatibility(BlockCompatibility.class);
	}

	public static WorldCompatibility getWorldCompatibility() {
		return getCompatibility(WorldCompatibility.class);
	}

	/**
	 * Non-null after the first initialize call; the first plugin to initialize owns the API.
	 */
	static JavaPlugin INITIALIZED_PLUGIN = null;

	/**
	 * Initializes the whole Compatibility API and registers NMS compatibility classes
	 * @param plugin Plugin initializing the Compatibility API; later calls are ignored
	 */
	public static void initialize(JavaPlugin plugin) {
		// Second and later calls return at once, so modules are registered only once per server
		// run.
		if(INITIALIZED_PLUGIN != null) return;
		INITIALIZED_PLUGIN = plugin;

		// Only the current version's modules are created, which keeps other versions' classes from
		// being instantiated on this server.
		final NMSVersion version = NMSVersion.getCurrent();

		switch (version) {
			case v1_8_R3:
				registerCompatibility(BlockCompatibility.class, version, new BlockCompatibility_v1_8_R3());
				registerCompatibility(EntityCompatibility.class, version, new EntityCompatibility_v1_8_R3());
				registerCompatibility(ItemCompatibility.class, version, new ItemCompatibility_v1_8_R3());
				registerCompatibility(PlayerCompatibility.class, version, new PlayerCompatibility_v1_8_R3());
				registerCompatibility(WorldCompatibility.class, version, new WorldCompatibility_v1_8_R3());
				break;
			case v1_18_R2:
				registerCompatibility(BlockCompatibility.class, version, new BlockCompatibility_v1_18_R2());
				registerCompatibility(EntityCompatibility.class, version, new EntityCompatibility_v1_18_R2());
				registerCompatibility(ItemCompatibility.class, version, new ItemCompatibility_v1_18_R2());
				registerCompatibility(PlayerCompatibility.class, version, new PlayerCompatibility_v1_18_R2());
				registerCompatibility(WorldCompatibility.class, version, new WorldCompatibility_v1_18_R2());
				break;
			case v1_19_R1:
				registerCompatibility(BlockCompatibility.class, version, new BlockCompatibility_v1_19_R1());
				registerCompatibility(EntityCompatibility.class, version, new EntityCompatibility_v1_19_R1());
				registerCompatibility(ItemCompatibility.class, version, new ItemCompatibility_v1_19_R1());
				registerCompatibility(PlayerCompatibility.class, version, new PlayerCompatibility_v1_19_R1());
				registerCompatibility(WorldCompatibility.class, version, new WorldCompatibility_v1_19_R1());
				break;
			case v1_19_R2:
				registerCompatibility(BlockCompatibility.class, version, new BlockCompatibility_v1_19_R2());
				registerCompatibility(EntityCompatibility.class, version, new EntityCompatibility_v1_19_R2());
				registerCompatibility(ItemCompatibility.class, version, new ItemCompatibility_v1_19_R2());
				registerCompatibility(PlayerCompatibility.class, version, new PlayerCompatibility_v1_19_R2());
				registerCompatibility(WorldCompatibility.class, version, new WorldCompatibility_v1_19_R2());
				break;
			// Any other version registers nothing, so every getter returns null and each Optional
			// is empty.
			default:
				break;
		}

	}
}
