/*
 * Declares one method returning a base permission string for implementers to supply.
 */
package net.syneren.common.commands.core;

public interface PermissionBase {
	String getBasePermission();
}
