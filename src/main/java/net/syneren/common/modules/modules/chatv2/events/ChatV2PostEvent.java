/*
 * A cancellable, asynchronous Bukkit event fired after a chat message has been rendered into
 * Adventure Components and before it is delivered. Listeners may replace the channel, prefix,
 * suffix or chat body. The sender reads the four parts back afterwards to build what recipients
 * see, and cancelling the event stops delivery entirely.
 */
package net.syneren.common.modules.modules.chatv2.events;

import net.syneren.common.modules.modules.chat.ChatMember;
import net.kyori.adventure.text.Component;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChatV2PostEvent extends Event implements Cancellable {

    /**
     * Shared across all instances and returned by both getHandlers and the static getHandlerList,
     * as Bukkit requires.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final ChatMember member;
    private Component channel;
    private Component prefix;
    private Component suffix;
    private Component chat;
    private boolean cancelled = false;

    public ChatV2PostEvent(final ChatMember member, final Component channel, final Component prefix, final Component suffix, final Component chat) {
        // Declares the event asynchronous, so it has to be fired off the primary server thread.
        super(true);
        this.member = member;
        this.channel = channel;
        this.prefix = prefix;
        this.suffix = suffix;
        this.chat = chat;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public ChatMember getMember() {
        return member;
    }

    public Component getChannel() {
        return channel;
    }

    public Component getPrefix() {
        return prefix;
    }

    public Component getSuffix() {
        return suffix;
    }

    public Component getChat() {
        return chat;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setChannel(Component channel) {
        this.channel = channel;
    }

    public void setPrefix(Component prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(Component suffix) {
        this.suffix = suffix;
    }

    public void setChat(Component chat) {
        this.chat = chat;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
