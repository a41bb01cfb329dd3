/*
 * Keeps an in-memory registry of boostable entities in registration order and answers which of
 * them react to a given event class. Building the manager also registers the debugboostable
 * command with the core command handler, so that handler must already be available.
 */
package net.syneren.common.boostable;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;

import org.bukkit.event.Event;

public class BoostableManager {

    private final List<BoostableEntity<?>> boostableEntities = new ArrayList<>();

    public void registerBoostableEntity(BoostableEntity<?> entity) {
        boostableEntities.add(entity);
    }

    public BoostableManager() {
        Core.getCommandHandler().registerCommand(new BoostableDebugCommand());
    }

    public <T extends Event> List<BoostableEntity<T>> getBoostableEntities(Class<T> event) {
        ArrayList<BoostableEntity<T>> boosts = new ArrayList<>();

        for (BoostableEntity<?> boostableEntity : boostableEntities) {
            // Matches when the entity's registered event type is the requested class or one of its
            // supertypes, so an entity hooked to a parent event is also returned for a subclass
            // request.
            if (boostableEntity.getEvent().isAssignableFrom(event)) {
                boosts.add((BoostableEntity<T>) boostableEntity);
            }
        }
        return boosts;
    }

    public List<BoostableEntity<?>> getBoostableEntities() {
        // Returns the backing list itself, so any change a caller makes alters the registry.
        return boostableEntities;
    }


}
