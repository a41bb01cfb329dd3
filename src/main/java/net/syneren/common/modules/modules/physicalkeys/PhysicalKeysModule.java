/*
 * Module that tags item stacks with a random UUID, stored as bytes in their NBT under
 * "physical-key", and checks redemption of that key through a PhysicalKey backend chosen by the
 * config "type". loadConfig rebuilds the backend and closes any earlier database. The generateKey
 * overloads write the tag and register the key with the backend, waiting at most three seconds.
 * getStatus reads the tag, redeems the key on an async task, sends failures to the backend's log
 * hooks and gives the status to the consumer on the main thread.
 */
package net.syneren.common.modules.modules.physicalkeys;

import java.io.IOException;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.core.SuccessConsumer;
import net.syneren.common.database.standalone.StandaloneDatabase;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.physicalkeys.key.KeyData;
import net.syneren.common.modules.modules.physicalkeys.key.KeyStatus;
import net.syneren.common.modules.modules.physicalkeys.key.PhysicalKey;
import net.syneren.common.modules.modules.physicalkeys.key.impl.PhysicalKeyEmpty;
import net.syneren.common.modules.modules.physicalkeys.key.impl.PhysicalKeyLocal;
import net.syneren.common.modules.modules.physicalkeys.key.impl.PhysicalKeyMemory;
import net.syneren.common.modules.modules.physicalkeys.key.impl.PhysicalKeySQL;
import net.jartex.skyblockfantasy.syneren.lib.nbtapi.NBTItem;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PhysicalKeysModule extends CommonModule {

	/**
	 * Set true at the end of onEnable and false in onDisable, so other code can test whether the
	 * module is running.
	 */
	public static boolean ENABLED = false;

	/**
	 * Assigned only for the "mysql" and "sql" types; it is closed when the backend is rebuilt and
	 * when the module disables.
	 */
	private StandaloneDatabase database;
	/**
	 * Backend that every create, redeem and failure call goes through; it is replaced on each
	 * loadConfig.
	 */
	private PhysicalKey keys;

	@Override
	public ModuleConfig setupConfig() {
		return new PhysicalKeysModuleConfig(this);
	}

	@Override
	public void onEnable() {
		// Builds the backend before the command is registered and ENABLED is set, so keys is
		// non-null once the module reports enabled.
		loadConfig();
		registerCommand(new AdminPhysicalKeysCommand(this));
		log("enabled");
		ENABLED = true;
	}

	@Override
	public void onDisable() {
		if(database != null)
			database.close();
		ENABLED = false;
	}

	@Override
	public void loadConfig() {
		// Each call makes a new backend, so keys held by a memory backend are dropped along with
		// the old instance.
		keys = setupKeyInstance();
	}

	private PhysicalKey setupKeyInstance() {
		// Closing first means a reload that switches away from SQL, or builds it again, does not
		// leave the previous database open.
		if(database != null)
			database.close();

		// Matched case-insensitively with Locale.ROOT, so "MySQL" selects the SQL backend; an
		// unrecognised type falls back to the empty backend, which accepts every key.
		switch (getConfig().getString("type").toLowerCase(Locale.ROOT)) {
			case "local":
				return new PhysicalKeyLocal();
			case "mysql":
			case "sql":
				try {
					database = new StandaloneDatabase(getConfig());
					database.setup();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return new PhysicalKeySQL(this, database.getTable());
			case "memory":
				return new PhysicalKeyMemory();
			default:
				return new PhysicalKeyEmpty();
		}
	}

	/**
	 * Registers the key first and writes the tag only after the backend returns a key within three
	 * seconds; the tag holds the returned key. On success the callback runs on the main thread. On
	 * an error or timeout, callback.accept(stack, ex) runs on the async thread and the stack stays
	 * untagged.
	 */
	public void generateKey(final ItemStack stack, @Nullable final Player player, @Nullable final CommandSender sender, @Nullable final KeyData data, @Nullable final SuccessConsumer<ItemStack> callback) {
		Core.getScheduler().runTaskAsynchronously(() -> {
			try {
				final UUID uuid = UUID.randomUUID();
				final UUID key = keys.create(uuid, stack, player, data, sender).get(3L,TimeUnit.SECONDS);
				generateKey(stack, key);
				if(callback != null)
					Core.getScheduler().runTask(() -> callback.accept(stack));
			} catch (InterruptedException | ExecutionException | TimeoutException ex) {
				if(callback != null)
					callback.accept(stack, ex);
			}
		});
	}

	/**
	 * Tags the stack at once with a fresh UUID and returns it without waiting, while the backend
	 * record is written in the background. If that write fails or takes over three seconds,
	 * createFailure records TIMEOUT and the stack keeps its tag.
	 */
	public ItemStack generateKey(final ItemStack stack, @Nullable final Player player, @Nullable final CommandSender sender, @Nullable final KeyData data) {
		final UUID key = UUID.randomUUID();
		Core.getScheduler().runTaskAsynchronously(() -> {
			try {
				keys.create(key, stack, player, data, sender).get(3L,TimeUnit.SECONDS);
			} catch (InterruptedException | ExecutionException | TimeoutException e) {
				keys.createFailure(stack, player, data, sender, KeyStatus.TIMEOUT);
				e.printStackTrace();
			}
		});
		generateKey(stack, key);
		return stack;
	}

	/**
	 * Encodes the key with PhysicalKey.asBytes and applies the NBT back onto the same stack, so
	 * callers see the tag on the object they passed in.
	 */
	private void generateKey(final ItemStack stack, final UUID key) {
		final NBTItem item = new NBTItem(stack);
		item.setByteArray("physical-key", PhysicalKey.asBytes(key));
		item.applyNBT(stack);
	}

	/**
	 * Returns null when the stack has no "physical-key" tag; otherwise it decodes the bytes with
	 * PhysicalKey.asUuid, the counterpart of the encoding used when tagging.
	 */
	public UUID getKey(final ItemStack stack) {
		final NBTItem item = new NBTItem(stack);
		if(!item.hasKey("physical-key")){
			return null;
		}
		return PhysicalKey.asUuid(item.getByteArray("physical-key"));
	}

	/**
	 * An untagged item is reported as NOT_FOUND at once on the calling thread, after a redeem
	 * failure is recorded with a null key; tagged items go through the async redeem.
	 */
	public void getStatus(final ItemStack item, final Player player, @Nullable final KeyData data, final Consumer<KeyStatus> consumer) {
		final UUID key = getKey(item);
		if(key == null) {
			getKeys().redeemFailure(null, item, player, data, KeyStatus.NOT_FOUND);
			consumer.accept(KeyStatus.NOT_FOUND);
			return;
		}
		getStatus(key, item, player, data, consumer);
	}

	/**
	 * Redeems on an async task with a three second limit; an exception or timeout becomes TIMEOUT.
	 * Every status other than AVAILABLE is then passed to redeemFailure, so a timeout reaches it
	 * twice, and the consumer always runs on the main thread via runTask.
	 */
	private void getStatus(final UUID key, final ItemStack item, final Player player, @Nullable final KeyData data, final Consumer<KeyStatus> consumer) {
		Core.getScheduler().runTaskAsynchronously(() -> {
			KeyStatus keyStatus;
			try {
				keyStatus = getKeys().redeem(key, item, player, data).get(3L, TimeUnit.SECONDS);
			} catch (InterruptedException | TimeoutException | ExecutionException ex) {
				ex.printStackTrace();
				getKeys().redeemFailure(key, item, player, data, KeyStatus.TIMEOUT);
				keyStatus = KeyStatus.TIMEOUT;
			}
			// Copied into a final local because the lambda below can only capture effectively
			// final variables.
			final KeyStatus finalKeyStatus = keyStatus;
			if(!finalKeyStatus.isAvailable())
				getKeys().redeemFailure(key, item, player, data, finalKeyStatus);
			Core.getScheduler().runTask(() -> consumer.accept(finalKeyStatus));
		});
	}

	public StandaloneDatabase getDatabase() {
		return database;
	}

	public PhysicalKey getKeys() {
		return keys;
	}
}
