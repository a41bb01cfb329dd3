/*
 * Result of a create or redeem attempt; only AVAILABLE counts as redeemable.
 */
package net.syneren.common.modules.modules.physicalkeys.key;

public enum KeyStatus {
	AVAILABLE,
	ALREADY_USED,
	NOT_FOUND,
	TIMEOUT;

	public boolean isAvailable() {
		return this == AVAILABLE;
	}

}
