// Stand-in for the islands plug-in's event fired for island chat (async).
package net.soltaro.craftiislands.events;

import java.util.List;

import net.soltaro.craftiislands.island.Island;
import net.soltaro.craftiislands.island.chat.ChatChannel;
import net.soltaro.craftiislands.member.IslandMember;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class IslandChatEvent<T extends IslandMember> extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final T islandMember;
    private final Island island;
    private final List<T> recipients;
    private final ChatChannel chatChannel;
    private final String message;
    private final Object fancyMessage;
    private boolean cancelled;

    public IslandChatEvent(T islandMember, Island island, List<T> recipients, ChatChannel chatChannel, String message, Object fancyMessage) {
        super(true);
        this.islandMember = islandMember;
        this.island = island;
        this.recipients = recipients;
        this.chatChannel = chatChannel;
        this.message = message;
        this.fancyMessage = fancyMessage;
    }

    public T getIslandMember() {
        return islandMember;
    }

    public Island getIsland() {
        return island;
    }

    public List<T> getRecipients() {
        return recipients;
    }

    public ChatChannel getChatChannel() {
        return chatChannel;
    }

    public String getMessage() {
        return message;
    }

    /** The main plug-in's formatted message given with the chat, or null. */
    @SuppressWarnings("unchecked")
    public <F> F getFancyMessage() {
        return (F) fancyMessage;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
