package me.norvalio.mcinteractions;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;

/**
 * What one player is asked for: the next block they left- or right-click, or their next chat
 * message. Asking again for the same kind replaces the earlier request.
 */
public class InteractionPlayer {

    private final UUID uuid;
    /**
     * One request per kind; a new one replaces the old, which complete can then no longer reach.
     */
    private final Map<InteractionType, Interaction<?>> pending = new EnumMap<>(InteractionType.class);

    InteractionPlayer(UUID uuid) {
        this.uuid = uuid;
    }

    public Interaction<Block> interactionLeftClickBlock() {
        return await(InteractionType.LEFT_CLICK_BLOCK);
    }

    public Interaction<Block> interactionRightClickBlock() {
        return await(InteractionType.RIGHT_CLICK_BLOCK);
    }

    public Interaction<String> interactionChat() {
        return await(InteractionType.CHAT);
    }

    /**
     * Synchronized because chat requests are checked from the asynchronous chat thread.
     */
    private synchronized <T> Interaction<T> await(InteractionType type) {
        Interaction<T> interaction = new Interaction<>();
        pending.put(type, interaction);
        return interaction;
    }

    synchronized boolean isAwaiting(InteractionType type) {
        return pending.containsKey(type);
    }

    /**
     * @return whether a request of that kind was waiting and is now answered
     */
    boolean complete(InteractionType type, Object value) {
        Interaction<?> interaction;
        // Only the removal is locked, so completeUnsafe runs outside the lock and a request made
        // meanwhile waits for the next event.
        synchronized (this) {
            interaction = pending.remove(type);
        }
        if (interaction == null) return false;
        interaction.completeUnsafe(value);
        return true;
    }

    public UUID getUuid() {
        return uuid;
    }
}
