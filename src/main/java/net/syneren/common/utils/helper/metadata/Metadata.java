package net.syneren.common.utils.helper.metadata;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Metadata of entities and players, kept by unique id until removed; nothing is removed on its
 * own, so whoever adds values to an entity removes them when it goes.
 */
public final class Metadata {

    /**
     * Players and other entities are kept apart; entities() exposes only the non-player registry.
     */
    private static final Registry ENTITIES = new Registry();
    private static final Registry PLAYERS = new Registry();

    private Metadata() {
    }

    public static Registry entities() {
        return ENTITIES;
    }

    public static MetadataMap provideForEntity(Entity entity) {
        // A Player is also an Entity, so it must be sent to the player registry here.
        if (entity instanceof Player) {
            return provideForPlayer((Player) entity);
        }
        return ENTITIES.provide(entity.getUniqueId());
    }

    public static MetadataMap provideForPlayer(Player player) {
        return PLAYERS.provide(player.getUniqueId());
    }

    /**
     * For a player or another entity.
     */
    public static MetadataMap provide(Object holder) {
        // Anything that is not an entity is refused rather than given a map.
        if (holder instanceof Entity) {
            return provideForEntity((Entity) holder);
        }
        throw new IllegalArgumentException("No metadata for " + holder);
    }

    public static Optional<MetadataMap> getForEntity(Entity entity) {
        if (entity instanceof Player) {
            return PLAYERS.get(entity.getUniqueId());
        }
        return ENTITIES.get(entity.getUniqueId());
    }

    /**
     * Removes from the same registry that provide fills for this kind of entity.
     */
    public static boolean remove(Entity entity) {
        if (entity instanceof Player) {
            return PLAYERS.remove(entity.getUniqueId());
        }
        return ENTITIES.remove(entity.getUniqueId());
    }

    public static final class Registry {

        private final Map<UUID, MetadataMap> maps = new ConcurrentHashMap<>();

        public MetadataMap provide(UUID id) {
            // computeIfAbsent is atomic, so concurrent callers for one id get the same map.
            return maps.computeIfAbsent(id, k -> new MetadataMap());
        }

        public Optional<MetadataMap> get(UUID id) {
            return Optional.ofNullable(maps.get(id));
        }

        /**
         * True when there was a map to remove.
         */
        public boolean remove(UUID id) {
            return maps.remove(id) != null;
        }
    }
}
