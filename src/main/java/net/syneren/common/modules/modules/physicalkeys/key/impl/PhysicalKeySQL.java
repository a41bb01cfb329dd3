/*
 * SQL backend for the "mysql" and "sql" types. It keeps one row per key UUID in the configured
 * table, holding creation and use data, and adds failure entries as JSON to a second table named
 * with a "_logs" suffix. The constructor only schedules table creation. create and redeem each run
 * their queries on a new async task and return a future completed there. Each query takes a
 * connection from the module's database and closes it when done.
 */
package net.syneren.common.modules.modules.physicalkeys.key.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.physicalkeys.PhysicalKeysModule;
import net.syneren.common.modules.modules.physicalkeys.key.KeyData;
import net.syneren.common.modules.modules.physicalkeys.key.KeyStatus;
import net.syneren.common.modules.modules.physicalkeys.key.PhysicalKey;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.time.Time;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class PhysicalKeySQL implements PhysicalKey {

	private final PhysicalKeysModule plugin;
	/**
	 * Base table name; the log table name is this plus "_logs", and both are joined into the SQL
	 * text.
	 */
	private final String table;

	public PhysicalKeySQL(PhysicalKeysModule plugin, String table) {
		this.plugin = plugin;
		this.table = table;
		// Table creation is only scheduled here; the constructor returns before it runs.
		setupTables();
	}

	@Override
	public CompletableFuture<UUID> create(UUID uuid, ItemStack stack, @Nullable Player player, @Nullable KeyData data, @Nullable CommandSender sender) {
		final CompletableFuture<UUID> future = new CompletableFuture<>();
		Core.getScheduler().runTaskAsynchronously(() -> {
			try {
				// createKey returns the UUID it was given. Any SQL error, including a duplicate
				// uuid on the UNIQUE key, completes the future exceptionally instead.
				future.complete(createKey(uuid, player, data));
			} catch (Exception ex) {
				future.completeExceptionally(ex);
			}
		});
		return future;
	}

	@Override
	public CompletableFuture<KeyStatus> redeem(UUID key, ItemStack stack, Player player, @Nullable KeyData data) {
		final CompletableFuture<KeyStatus> future = new CompletableFuture<>();
		Core.getScheduler().runTaskAsynchronously(() -> {
			try {
				// The check and the update are separate statements, not one transaction, so two
				// redeems of the same key at the same moment can both see AVAILABLE; only the first
				// update takes effect and the other reports ALREADY_USED.
				final KeyStatus status = getStatus(key);
				if(status.isAvailable()) {
					try {
						// Exceptions other than IllegalStateException, such as an SQLException
						// from the update, reach the outer catch and complete the future
						// exceptionally.
						markAsUsed(key, stack, player);
					} catch (IllegalStateException ex) {
						future.complete(KeyStatus.ALREADY_USED);
						return;
					}
					future.complete(status);
					return;
				}
				// ALREADY_USED or NOT_FOUND is returned as read, with no update.
				future.complete(status);
			} catch (Exception ex) {
				future.completeExceptionally(ex);
			}
		});
		return future;
	}

	private void setupTables() {
		Core.getScheduler().runTaskAsynchronously(() -> {
			try (Connection c = plugin.getDatabase().getConnection()) {
				// Key table: the UNIQUE uuid gives each key at most one row, used defaults to 0,
				// and the created_at and used_at columns take values from Time.getEpoch.
				PreparedStatement table = c.prepareStatement("CREATE TABLE IF NOT EXISTS " + this.table +
						" (" +
						"id int(11) NOT NULL AUTO_INCREMENT," +
						"uuid varchar(36) NOT NULL," +
						"created_at bigint(20) DEFAULT NULL," +
						"created_data longtext DEFAULT NULL," +
						"used tinyint(1) NOT NULL DEFAULT 0," +
						"used_at bigint(20) DEFAULT NULL," +
						"used_data longtext DEFAULT NULL," +
						"PRIMARY KEY id (id)," +
						"UNIQUE KEY uuid (uuid)) " +
						"ENGINE=InnoDB " +
						"DEFAULT CHARSET=latin1;");
				table.execute();
				// Log table: timestamp is filled by the database default, and data holds the JSON
				// built by log.
				table = c.prepareStatement("CREATE TABLE IF NOT EXISTS " + this.table + "_logs" +
						" (" +
						"id int(11) NOT NULL AUTO_INCREMENT," +
						"log_type varchar(100) NOT NULL," +
						"timestamp timestamp NOT NULL DEFAULT current_timestamp()," +
						"data longtext DEFAULT NULL," +
						"PRIMARY KEY (id)) " +
						"ENGINE=InnoDB " +
						"DEFAULT CHARSET=latin1;");
				table.execute();
			} catch (SQLException e) {
				// Errors are only printed; the backend stays in use whether or not the tables were
				// made.
				e.printStackTrace();
			}
		});
	}

	@Override
	public void createFailure(ItemStack stack, Player player, @Nullable KeyData data, @Nullable CommandSender sender, KeyStatus keyStatus) {
		// No key exists yet when creation fails, so only the sender is recorded.
		log("create_failure", null, sender, stack, player, keyStatus);
	}

	@Override
	public void redeemFailure(UUID key, ItemStack stack, Player player, @Nullable KeyData data, KeyStatus keyStatus) {
		// A redeem has no sender, so null is passed; the key is null for untagged items.
		log("redeem_failure", key, null, stack, player, keyStatus);
	}

	/**
	 * Runs on the caller's thread, unlike create and redeem. It builds a JSON object with the
	 * username and status, adds the key, sender and the player's location when each is present,
	 * and inserts it with log_type into the _logs table.
	 */
	private void log(final String logType, @Nullable final UUID key, @Nullable final CommandSender sender, final ItemStack stack, final Player player, KeyStatus keyStatus) {
		try (Connection c = plugin.getDatabase().getConnection()) {
			final JsonObject object = JsonBuilder.object()
					.add("username", player.getName())
					.add("keyStatus", keyStatus.name())
					.consume(b -> {
						if(key != null)
							b.add("key", key);
						if(sender != null)
							b.add("sender", sender.getName());
						final Location location = player.getLocation();
						if(location != null)
							b.add("location", LazyLocation.of(location));
					})
					.build();
			final PreparedStatement insert = c.prepareStatement("INSERT INTO " + this.table + "_logs (log_type, data) VALUES (?, ?)");
			insert.setString(1, logType);
			insert.setObject(2, GsonProvider.toString(object));
			insert.execute();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * created_data gets the player's name and the KeyData element only when each is non-null; with
	 * neither, an object with no fields is stored.
	 */
	private UUID createKey(final UUID uuid, @Nullable final Player player, @Nullable final KeyData keyData) throws SQLException {
		try (Connection c = plugin.getDatabase().getConnection()) {
			final JsonObject object = JsonBuilder.object().consume(b -> {
				if(player != null)
					b.add("username", player.getName());
				if(keyData != null) {
					final JsonElement element = keyData.getElement();
					if(element != null)
						b.add("data", element);
				}
			}).build();
			final PreparedStatement insert = c.prepareStatement("INSERT INTO " + this.table + " (uuid, created_at, created_data) VALUES (?, ?, ?)");
			insert.setString(1, uuid.toString());
			insert.setLong(2, Time.getEpoch());
			insert.setObject(3, GsonProvider.toString(object));
			insert.execute();
			return uuid;
		}
	}

	/**
	 * Reads the used flag for the UUID: true gives ALREADY_USED, false gives AVAILABLE, and no row
	 * gives NOT_FOUND. The UNIQUE uuid key means at most one row can match.
	 */
	private KeyStatus getStatus(final UUID uuid) throws SQLException {
		try (Connection c = plugin.getDatabase().getConnection()) {
			final PreparedStatement sel = c.prepareStatement("SELECT used FROM " + this.table + " where uuid = ?");
			sel.setString(1, uuid.toString());
			final ResultSet rs = sel.executeQuery();
			if (rs.next()) {
				boolean used = rs.getBoolean(1);
				if (used)
					return KeyStatus.ALREADY_USED;
				return KeyStatus.AVAILABLE;
			}
			return KeyStatus.NOT_FOUND;
		}
	}

	/**
	 * The update only applies while used = 0 and throws IllegalStateException if the key is already used.
	 */
	private void markAsUsed(UUID key, ItemStack stack, Player player) throws Exception {
		// Only the redeeming player's name goes into used_data; the stack is not recorded.
		final JsonObject object = JsonBuilder.object().add("username", player.getName()).build();
		try (Connection c = plugin.getDatabase().getConnection()) {
			// A missing key matches zero rows too, just like a used one. redeem calls this only
			// after getStatus has found the row.
			final PreparedStatement update = c.prepareStatement("UPDATE " + this.table + " SET used = ?, used_at = ?, used_data = ? WHERE uuid = ? AND used = 0");
			update.setBoolean(1, true);
			update.setLong(2, Time.getEpoch());
			update.setString(3, GsonProvider.toString(object));
			update.setString(4, key.toString());
			if (update.executeUpdate() == 0)
				throw new IllegalStateException("Key " + key + " is already used");
		}
	}

}
