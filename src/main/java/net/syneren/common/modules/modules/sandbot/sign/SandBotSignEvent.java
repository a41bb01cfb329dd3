package net.syneren.common.modules.modules.sandbot.sign;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired on the main thread when a player in a sand bot setup sends the lines of the sign editor.
 */
public class SandBotSignEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();
    private final Player player;
    /**
     * The array is handed out as it is, so a listener that edits it changes the lines every later
     * reader sees.
     */
    private final String[] lines;

    public SandBotSignEvent(Player player, String[] lines) {
        this.player = player;
        this.lines = lines;
    }

    public Player getPlayer() {
        return player;
    }

    public String[] getLines() {
        return lines;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
