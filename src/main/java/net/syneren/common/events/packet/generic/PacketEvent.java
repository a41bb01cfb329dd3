package net.syneren.common.events.packet.generic;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * Base of the events built from a player's packets. They are called on the network thread, so
 * they are asynchronous.
 */
public abstract class PacketEvent extends Event {
    private final Player player;

    public PacketEvent(Player player) {
        // True marks the event asynchronous, and Bukkit refuses to call such an event from the
        // main server thread.
        super(true);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
