/*
 * Exposes an item's display name to code that needs only the name.
 */
package net.syneren.common.utils.config;

public interface ConfigItemName {
	String getName();
}
