// Stand-in for the maker's gangs plug-in: gangs with a tag and their players.
package net.raldenix.gangs;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

import net.raldenix.gangs.core.cache.Gang;
import net.raldenix.gangs.core.cache.GangPlayer;

public class SynerenGangsPlugin extends JavaPlugin {

    private static SynerenGangsPlugin instance;

    private final Gangs gangs = new Gangs();
    private final Players players = new Players();

    public static SynerenGangsPlugin getInstance() {
        return instance;
    }

    @Override
    public void onLoad() {
        instance = this;
    }

    public Gangs getGangs() {
        return gangs;
    }

    public Players getPlayers() {
        return players;
    }

    public static class Gangs {

        private final Map<String, Gang> byId = new ConcurrentHashMap<>();

        public Gang getById(String id) {
            return byId.get(id);
        }

        public Gang create(String tag, GangPlayer owner) {
            Gang gang = new Gang(UUID.randomUUID().toString(), tag);
            byId.put(gang.getId(), gang);
            gang.addPlayer(owner);
            return gang;
        }
    }

    public static class Players {

        private final Map<UUID, GangPlayer> byUuid = new ConcurrentHashMap<>();

        public GangPlayer getByOfflinePlayer(OfflinePlayer player) {
            return byUuid.computeIfAbsent(player.getUniqueId(), GangPlayer::new);
        }
    }
}
