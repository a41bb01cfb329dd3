/*
 * Carries one chat message through listeners as a cancellable Bukkit event, so they can replace
 * the recipient set, the format and the text before it is delivered. The code that fires it reads
 * isCancelled and the getters afterwards. Because the constructor passes true to super, the event
 * is asynchronous, and Bukkit refuses to call it from the main server thread.
 */
package net.syneren.common.modules.modules.chat.events;

import java.util.Set;

import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chat.objects.ChatFormat;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChatEvent extends Event implements Cancellable {

    /**
     * One list is shared by every ChatEvent. Bukkit finds it through the static getHandlerList,
     * which must return this same instance.
     */
    private final static HandlerList handlerList = new HandlerList();

    private final ChatMember member;
    /**
     * Listeners may replace this set. AsyncPlayerChatListener cancels the message when the set is
     * null.
     */
    private Set<ChatMember> recipients;
    /**
     * The caller passes a copy made with ChatFormat.newInstance, so setters used on it affect only
     * this message.
     */
    private ChatFormat rawFormat;
    private String chatMessage;
    private boolean cancelled;

    public ChatEvent(ChatMember member, Set<ChatMember> recipients, ChatFormat rawFormat, String chatMessage) {
        // Marks the event asynchronous.
        super(true);
        this.member = member;
        this.recipients = recipients;
        this.chatMessage = chatMessage;
        this.rawFormat = rawFormat;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public ChatMember getMember() {
        return member;
    }

    public Set<ChatMember> getRecipients() {
        return recipients;
    }

    public ChatFormat getRawFormat() {
        return rawFormat;
    }

    public String getChatMessage() {
        return chatMessage;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setRecipients(Set<ChatMember> recipients) {
        this.recipients = recipients;
    }

    public void setRawFormat(ChatFormat rawFormat) {
        this.rawFormat = rawFormat;
    }

    public void setChatMessage(String chatMessage) {
        this.chatMessage = chatMessage;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
