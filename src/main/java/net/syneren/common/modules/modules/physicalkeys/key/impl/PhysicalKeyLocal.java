/*
 * Backend for the default "local" type, and its code matches the empty backend. Redeem always
 * reports AVAILABLE, create hands the UUID back, and failures are ignored, so a tagged item is
 * never tracked as used.
 */
package net.syneren.common.modules.modules.physicalkeys.key.impl;

import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.syneren.common.modules.modules.physicalkeys.key.KeyData;
import net.syneren.common.modules.modules.physicalkeys.key.KeyStatus;
import net.syneren.common.modules.modules.physicalkeys.key.PhysicalKey;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class PhysicalKeyLocal implements PhysicalKey {

	@Override
	public CompletableFuture<KeyStatus> redeem(UUID key, ItemStack stack, Player player, @Nullable KeyData data) {
		// Nothing is recorded, so a key stays redeemable after use, and the status does not depend
		// on the key or the item.
		return CompletableFuture.completedFuture(KeyStatus.AVAILABLE);
	}

	@Override
	public void redeemFailure(UUID key, ItemStack stack, Player player, @Nullable KeyData data, KeyStatus failureType) {

		// nop

	}

	@Override
	public CompletableFuture<UUID> create(UUID uuid, ItemStack stack, Player player, @Nullable KeyData data, @Nullable CommandSender sender) {
		// Returns an already completed future, so callers waiting on get never block.
		return CompletableFuture.completedFuture(uuid);
	}

	@Override
	public void createFailure(ItemStack stack, Player player, @Nullable KeyData data, @Nullable CommandSender sender, KeyStatus failureType) {

		// nop

	}

}
