/*
 * Carries the JSON-serialised parts of one chat line through listeners as a cancellable,
 * asynchronous Bukkit event. Listeners read the raw text and may overwrite any JSON piece.
 * Item2Chat, for example, checks getRawChatMessage for the item tag and replaces only
 * jsonChatMessage. The code that fires the event reads the fields back once every listener has
 * run.
 */
package net.syneren.common.modules.modules.chat.events;

import net.syneren.common.modules.modules.chat.ChatMember;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChatJSONEvent extends Event implements Cancellable {

    /**
     * Shared by every ChatJSONEvent and returned both by getHandlers and by the static
     * getHandlerList, which Bukkit requires.
     */
    private final static HandlerList handlerList = new HandlerList();

    /**
     * Typed as ChatMember despite the name. Item2Chat uses it as both a Member and a Player.
     */
    private final ChatMember player;
    private String jsonFormat;
    /**
     * A second format string kept beside jsonFormat, so listeners can adjust both variants.
     */
    private String jsonFormatNoChannel;
    private String jsonChatMessage;
    /**
     * The plain text before JSON conversion. Listeners search it for tags such as "[item]".
     */
    private String rawChatMessage;
    private boolean cancelled;

    public ChatJSONEvent(ChatMember member, String jsonFormat, String jsonFormatNoChannel, String jsonChatMessage, String rawChatMessage) {
        // The event is asynchronous, so it can only be fired off the main thread.
        super(true);
        this.player = member;
        this.jsonFormat = jsonFormat;
        this.jsonFormatNoChannel = jsonFormatNoChannel;
        this.jsonChatMessage = jsonChatMessage;
        this.rawChatMessage = rawChatMessage;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public ChatMember getPlayer() {
        return player;
    }

    public String getJsonFormat() {
        return jsonFormat;
    }

    public String getJsonFormatNoChannel() {
        return jsonFormatNoChannel;
    }

    public String getJsonChatMessage() {
        return jsonChatMessage;
    }

    public String getRawChatMessage() {
        return rawChatMessage;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setJsonFormat(String jsonFormat) {
        this.jsonFormat = jsonFormat;
    }

    public void setJsonFormatNoChannel(String jsonFormatNoChannel) {
        this.jsonFormatNoChannel = jsonFormatNoChannel;
    }

    public void setJsonChatMessage(String jsonChatMessage) {
        this.jsonChatMessage = jsonChatMessage;
    }

    public void setRawChatMessage(String rawChatMessage) {
        this.rawChatMessage = rawChatMessage;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
