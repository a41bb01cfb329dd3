/*
 * Names the two long values a mine suit keeps in its NBT, level under ms_level and experience
 * under ms_exp, each with a numeric id for lookup through CACHE and getById. getInfo reads
 * whichever keys are present into a map, leaving absent ones out so callers must supply defaults.
 * The set and handleItemStack methods write values back through SafeNBT.
 */
package net.syneren.common.modules.modules.minesuit.upgrade;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.core.CoreUtils;
import net.syneren.common.core.Identifiable;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

public enum UpgradeDetailType implements Identifiable {

	LEVEL(0, "ms_level"),
	EXPERIENCE(1, "ms_exp");



	/**
	 * values() taken once so getById and getInfo reuse one array instead of copying it per call.
	 */
	public static UpgradeDetailType[] CACHE = values();


	public static UpgradeDetailType getById(Integer id) {
		return CoreUtils.getIdentifiable(id, CACHE);
	}

	private final int id;

	private final String key;



	public boolean has(SafeNBT item) {
		return item.hasKey(key);
	}


	public ItemStack set(ItemStack item, long amount) {
		SafeNBT safeNBT = SafeNBT.get(item);
		if (safeNBT == null) {
			safeNBT = new SafeNBT();
		}

		safeNBT.setLong(getKey(), amount);
		return safeNBT.apply(item);
	}

	public void set(SafeNBT nbt, long amount) {
		nbt.setLong(getKey(), amount);
	}

	/**
	 * Null items and stacks without NBT give an empty map; e.g. a stack carrying only ms_level
	 * yields a single LEVEL entry.
	 */
	public static Map<UpgradeDetailType, Long> getInfo(ItemStack item) {
		Map<UpgradeDetailType, Long> details = new HashMap<>();

		if (item == null) {
			return new HashMap<>();
		}

		SafeNBT safeNBT = SafeNBT.get(item);
		if (safeNBT == null)
			return details;

		for (UpgradeDetailType type : CACHE) {
			if (type.has(safeNBT)) {
				Long value = safeNBT.getLong(type.getKey());
				details.put(type, value);
			}
		}

		return details;
	}

	/**
	 * Starts from the stack's existing NBT when it has any, otherwise a fresh SafeNBT, then writes
	 * every map entry and applies the result to the stack.
	 */
	public static ItemStack handleItemStack(ItemStack item, Map<UpgradeDetailType, Long> details) {
		SafeNBT safeNBT = SafeNBT.get(item);
		if (safeNBT == null) {
			safeNBT = new SafeNBT();
		}
		for (Map.Entry<UpgradeDetailType, Long> entry : details.entrySet()) {
			entry.getKey().set(safeNBT, entry.getValue());
		}

		item = safeNBT.apply(item);
		return item;
	}

	public static void handleItemStack(SafeNBT safeNBT, Map<UpgradeDetailType, Long> details) {
		if (safeNBT == null) {
			safeNBT = new SafeNBT();
		}
		for (Map.Entry<UpgradeDetailType, Long> entry : details.entrySet()) {
			entry.getKey().set(safeNBT, entry.getValue());
		}
	}

	UpgradeDetailType(int id, String key) {
		this.id = id;
		this.key = key;
	}

	@Override
	public int getId() {
		return this.id;
	}

	public String getKey() {
		return this.key;
	}
}
