/*
 * Exposes an item's optional identifier, which may be null when none is set.
 */
package net.syneren.common.utils.config;

import javax.annotation.Nullable;

public interface ConfigItemId {
	@Nullable
	String getId();
}
