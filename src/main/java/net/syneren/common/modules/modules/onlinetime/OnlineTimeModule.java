/*
 * Records each player's online time in seconds, keyed by name, and stores it as one JSON object in
 * the data file. onEnable loads the config and then the file. A quit listener copies the quitting
 * member's current time into the map and saves. onDisable copies the time of every loaded member
 * before one final save. After a failed load, save writes nothing, so the file stays as it was.
 */
package net.syneren.common.modules.modules.onlinetime;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.syneren.common.member.Members;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.onlinetime.commands.AdminOnlineTimeCommand;
import net.syneren.common.modules.modules.onlinetime.commands.OnlineTimeCommand;
import net.syneren.common.modules.modules.onlinetime.listeners.OnlineTimeListener;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Keeps each player's online time (seconds, by name) in the data file "onlinetime"; a member's
 * time is stored when they quit and loaded back by OnlineTimeListener when they join.
 */
public class OnlineTimeModule extends CommonModule {

    /**
     * Maps a name to seconds. It is written by load, the quit listener and onDisable, and read by
     * save and getOnlineTime.
     */
    private final Map<String, Long> onlineTimes = new ConcurrentHashMap<>();
    /**
     * Set to true by load on any read or parse error. save checks it before writing.
     */
    private volatile boolean loadFailed;
    private String gameMode;
    private long seasonStart;

    @Override
    public ModuleConfig setupConfig() {
        return new OnlineTimeModuleConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        load();

        registerListener(new OnlineTimeListener(this), new Listener() {
            @EventHandler
            public void onQuit(PlayerQuitEvent e) {
                OnlineTimeMember member = Members.getMember(e.getPlayer(), OnlineTimeMember.class);
                // A member whose time never loaded would report 0. Skipping that member keeps a 0
                // from replacing the time already stored for them.
                if (member == null || member.getTotalJoinTime() == null) return;
                onlineTimes.put(member.getName(), member.getOnlineTime());
                // Each quit rewrites the whole file from the full map.
                save();
            }
        });
        registerCommand(new OnlineTimeCommand(), new AdminOnlineTimeCommand(this));
    }

    @Override
    public void onDisable() {
        for (OnlineTimeMember member : Members.getMemberList(OnlineTimeMember.class)) {
            // The same loaded-time check as on quit, so unloaded members keep their stored value.
            if (member.getTotalJoinTime() != null) onlineTimes.put(member.getName(), member.getOnlineTime());
        }
        save();
    }

    @Override
    public void loadConfig() {
        super.loadConfig();
        gameMode = getConfig().getString("gamemode");
        seasonStart = getConfig().getLong("season-start");
    }

    /**
     * Stored online time in seconds; 0 for a player with none stored.
     */
    public Long getOnlineTime(String name) {
        return onlineTimes.getOrDefault(name, 0L);
    }

    public String getGameMode() {
        return gameMode;
    }

    public long getSeasonStart() {
        return seasonStart;
    }

    private File getDataFile() {
        return DataFolder.get().toPath().resolve("onlinetime").toFile();
    }

    private void load() {
        // Reset on every load. A missing file is not a failure, so saves can still create a new
        // file.
        loadFailed = false;
        File file = getDataFile();
        if (!file.exists()) return;
        try (InputStreamReader reader = IOUils.createReader(file)) {
            for (Map.Entry<String, JsonElement> entry : GsonProvider.readObject(reader).entrySet()) {
                // getAsLong throws on a value that is not a number, which marks the load as
                // failed. Entries read before that point stay in the map.
                onlineTimes.put(entry.getKey(), entry.getValue().getAsLong());
            }
        } catch (Exception e) {
            loadFailed = true;
            e.printStackTrace();
        }
    }

    /**
     * synchronized, so two saves never write the file at the same time. Each save serialises the
     * whole map.
     */
    private synchronized void save() {
        if (loadFailed) return;
        JsonObject object = new JsonObject();
        // Each entry becomes a numeric property; for example, name -> 3600 gives "name": 3600.
        onlineTimes.forEach(object::addProperty);
        try (OutputStreamWriter writer = IOUils.createWriter(getDataFile())) {
            GsonProvider.writeElement(writer, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
