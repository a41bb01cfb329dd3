// Stand-in for the islands plug-in's island registry: islands are laid out in a row along x in the islands world.
package net.soltaro.craftiislands.handlers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

import net.soltaro.craftiislands.events.IslandDeletedEvent;
import net.soltaro.craftiislands.island.Island;
import net.soltaro.craftiislands.member.IslandMember;
import net.soltaro.craftiislands.util.IslandConfig;

public class IslandHandler {

    private final IslandConfig config;
    private final Map<UUID, Island> islands = new ConcurrentHashMap<>();
    private int nextSlot;

    public IslandHandler(IslandConfig config) {
        this.config = config;
    }

    public Island getIsland(UUID uuid) {
        return uuid == null ? null : islands.get(uuid);
    }

    public Collection<Island> getIslands() {
        return new ArrayList<>(islands.values());
    }

    public synchronized Island createIsland(IslandMember owner) {
        World world = Bukkit.getWorld(config.getWorldName());
        Location center = new Location(world, (double) nextSlot++ * config.getIslandDistance(), 100, 0);
        Island island = new Island(UUID.randomUUID(), owner.getName() + "'s island", center, config.getIslandRadius(), owner);
        islands.put(island.getUuid(), island);
        return island;
    }

    public void deleteIsland(Island island) {
        Bukkit.getPluginManager().callEvent(new IslandDeletedEvent(island));
        for (IslandMember member : island.getIslandMembers()) {
            island.removeMember(member);
        }
        islands.remove(island.getUuid());
    }
}
