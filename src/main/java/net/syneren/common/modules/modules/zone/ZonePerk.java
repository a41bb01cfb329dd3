/*
 * Lists the perks a zone can grant and resolves one from its name through CoreUtils.getNameable
 * over the cached values array.
 */
package net.syneren.common.modules.modules.zone;

import net.syneren.common.core.CoreUtils;
import net.syneren.common.core.Nameable;

public enum
ZonePerk implements Nameable {
	NO_PVP_DAMAGE, KEEP_INVENTORY, KEEP_ARMOR, NO_DAMAGE;

	public static ZonePerk getByName(String name) {
		return CoreUtils.getNameable(name, CACHE);
	}

	@Override
	public String getName() {
		return this.name();
	}

	public static ZonePerk[] CACHE = values();
}
