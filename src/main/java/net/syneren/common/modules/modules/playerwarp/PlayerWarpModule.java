/*
 * Loads player warps from either an SQL table or JSON files into one map keyed by id, keeps that
 * map in step with other servers through Polar sync messages, and deletes warps from storage and
 * cache. onEnable builds the settings first, then loadConfig reads them and picks the storage
 * mode. It then registers the commands, the optional island listener and the sync listener, and
 * runs loadWarps last so the warps come from the chosen storage. Sync messages carry the
 * serialized warp, an ADD or DELETE action and the gamemode name, and a receiver ignores messages
 * for any other gamemode.
 */
package net.syneren.common.modules.modules.playerwarp;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.playerwarp.command.DelPlayerWarpCommand;
import net.syneren.common.modules.modules.playerwarp.command.PlayerWarpsCommand;
import net.syneren.common.modules.modules.playerwarp.command.SetPlayerWarpCommand;
import net.syneren.common.modules.modules.playerwarp.config.PlayerWarpModuleConfig;
import net.syneren.common.modules.modules.playerwarp.config.PlayerWarpModuleSettings;
import net.syneren.common.modules.modules.playerwarp.enums.PlayerWarpStorage;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Bukkit;

public class PlayerWarpModule extends CommonModule {

    /**
     * Static flag, set to true at the end of onEnable and to false in onDisable.
     */
    public static boolean ENABLED = false;
    private PlayerWarpModuleSettings settings;
    /**
     * Concurrent map keyed by warp id; the sync listener, loadWarps and deleteWarp all write to
     * it.
     */
    private final Map<Integer, PlayerWarp> warps = new ConcurrentHashMap<>();
    /**
     * Stays SQL until loadConfig reads a valid settings.storage value.
     */
    private PlayerWarpStorage storage = PlayerWarpStorage.SQL;

    @Override
    public ModuleConfig setupConfig() {
        return new PlayerWarpModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // The settings must exist before loadConfig, because loadConfig calls settings.load().
        settings = new PlayerWarpModuleSettings(this);
        loadConfig();
        registerCommand(new PlayerWarpModuleCommand(this),
                new SetPlayerWarpCommand(this),
                new DelPlayerWarpCommand(this),
                new PlayerWarpsCommand(this));

        // The island listener is registered only when a plugin named SynerenIslands is present.
        if (Bukkit.getServer().getPluginManager().getPlugin("SynerenIslands") != null) {
            registerListener(new SynerenIslandsListener(this));
        }

        if (settings.isUsingPolar()) {
            Core.getPolar().registerSyncListener("PLAYER_WARP", message -> {
                JsonElement data = message.getData();
                if (!data.isJsonObject()) {
                    return;
                }

                JsonObject asJsonObject = data.getAsJsonObject();
                if (!asJsonObject.has("gamemode")) {
                    return;
                }

                String gamemode = asJsonObject.get("gamemode").getAsString();
                // The gamemode match ignores case; messages from another gamemode are dropped, so
                // servers that share Polar but run different gamemodes keep separate warp lists.
                if (!gamemode.equalsIgnoreCase(settings.getGamemode())) {
                    return;
                }

                String action = asJsonObject.get("action").getAsString();
                PlayerWarp warp = PlayerWarp.deserialize(asJsonObject.get("warp"));
                // DELETE removes by the id inside the sent warp, ADD inserts or replaces that id,
                // and any other action is ignored.
                if (action.equals("DELETE")) {
                    warps.remove(warp.getId());
                } else if (action.equals("ADD")) {
                    warps.put(warp.getId(), warp);
                }
            });
        }

        loadWarps();
        ENABLED = true;
    }

    private void loadWarps() {
        // A reload starts from an empty map, so warps no longer in storage disappear from the
        // cache.
        warps.clear();

        if (storage == PlayerWarpStorage.SQL) {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement statement = c.prepareStatement("SELECT * FROM " + getSettings().getTable());
                ResultSet resultSet = statement.executeQuery();

                // Each row's warp column holds the JSON from PlayerWarp.serialize; a row that
                // fails to parse ends the loop, and only the rows read before it stay loaded.
                while (resultSet.next()) {
                    JsonElement element = GsonProvider.readElement(resultSet.getString("warp"));
                    PlayerWarp warp = PlayerWarp.deserialize(element);
                    warps.put(warp.getId(), warp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Path dataFolder = DataFolder.get().toPath()
                    .resolve("playerwarps");
            // The playerwarps folder is created on first use; if that fails, listing it below
            // fails too and only stack traces are printed.
            if (!Files.exists(dataFolder)) {
                try {
                    Files.createDirectory(dataFolder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                Stream<Path> list = Files.list(dataFolder);
                list.forEach(path -> {
                    File file = path.toFile();
                    // Only files ending in .json are read, and each one is parsed in its own try
                    // so a broken file does not stop the others.
                    if (!file.getName().endsWith(".json")) {
                        return;
                    }

                    try (InputStreamReader reader = IOUils.createReader(file)) {
                        JsonElement element = GsonProvider.readElement(reader);
                        PlayerWarp deserialize = PlayerWarp.deserialize(element);
                        warps.put(deserialize.getId(), deserialize);
                    } catch (Exception e) { e.printStackTrace(); }
                });
            } catch (IOException e) { e.printStackTrace(); }
        }
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    @Override
    public void loadConfig() {
        settings.load();
        if (getConfig().contains("settings.storage")) {
            try {
                // The value is upper-cased with the root locale, so "sql" selects SQL; an unknown
                // value throws, the exception is ignored and the current storage stays.
                storage = PlayerWarpStorage.valueOf(getConfig().getString("settings.storage").toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {}
        }
    }

    public void sendWarpSync(PlayerWarp playerWarp, String action) {
        // Without Polar this is a no-op.
        if (!settings.isUsingPolar()) {
            return;
        }

        Core.getPolar().sendSyncMessage("PLAYER_WARP",
                JsonBuilder.object()
                .add("warp", playerWarp.serialize())
                .add("action", action)
                .add("gamemode", settings.getGamemode())
                .build()
        );
    }

    public PlayerWarp findByNameAndOwner(String owner, String name) {
        for (PlayerWarp value : warps.values()) {
            // The warp name matches ignoring case, but the owner name must match exactly; the
            // first match in map iteration order is returned, or null when there is none.
            if (value.getName().equalsIgnoreCase(name)
                    && value.getOwner().equals(owner)) {
                return value;
            }
        }

        return null;
    }

    public PlayerWarp findByNameAndOwner(Member owner, String name) {
        return findByNameAndOwner(owner.getName(), name);
    }

    /**
     * Deletes the warp's row (off the main thread) or, with file storage, its file, and drops it
     * from the map at once, whether or not the storage delete succeeded; a failed delete only
     * prints a trace.
     */
    public void deleteWarp(PlayerWarp warp) {
        if (storage == PlayerWarpStorage.SQL) {
            Core.getScheduler().runTaskAsynchronously(() -> {
                try (Connection c = Core.getDatabaseHandler().getConnection()) {
                    PreparedStatement statement = c.prepareStatement("DELETE FROM " + settings.getTable() + " WHERE id = ?");
                    statement.setInt(1, warp.getId());
                    statement.executeUpdate();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            });
        } else {
            try {
                Files.delete(DataFolder.get().toPath().resolve("playerwarps").resolve(warp.toFileName()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        warps.remove(warp.getId());
    }

    public PlayerWarpModuleSettings getSettings() {
        return settings;
    }

    public Map<Integer, PlayerWarp> getWarps() {
        // Returns the live map, so a caller's changes alter the cache directly.
        return warps;
    }

    public PlayerWarpStorage getStorage() {
        return storage;
    }
}
