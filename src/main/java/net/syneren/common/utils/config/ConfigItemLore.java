/*
 * Exposes an item's lore lines to code that needs only the lore.
 */
package net.syneren.common.utils.config;

import java.util.List;

public interface ConfigItemLore {
	List<String> getLore();
}
