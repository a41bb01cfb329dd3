package net.syneren.common.modules.modules.physicalkeys.key;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * A backend that stores the keys written into physical items and tells whether a key was used.
 */
public interface PhysicalKey {

	CompletableFuture<KeyStatus> redeem(UUID key, ItemStack stack, Player player, @Nullable KeyData data);

	void redeemFailure(UUID key, ItemStack stack, Player player, @Nullable KeyData data, KeyStatus failureType);

	CompletableFuture<UUID> create(UUID uuid, ItemStack stack, Player player, @Nullable KeyData data, @Nullable CommandSender sender);

	void createFailure(ItemStack stack, Player player, @Nullable KeyData data, @Nullable CommandSender sender, KeyStatus failureType);

	/** The key's 16 bytes, most significant half first. */
	static byte[] asBytes(UUID uuid) {
		// ByteBuffer is big-endian, so bytes 0 to 7 hold the most significant half and asUuid
		// reads them back in the same order.
		return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()).array();
	}

	static UUID asUuid(byte[] bytes) {
		// Only the first 16 bytes are read; extra bytes are ignored and fewer throw
		// BufferUnderflowException.
		ByteBuffer buffer = ByteBuffer.wrap(bytes);
		// Arguments are evaluated left to right, so the first long read is the most significant
		// half.
		return new UUID(buffer.getLong(), buffer.getLong());
	}
}
