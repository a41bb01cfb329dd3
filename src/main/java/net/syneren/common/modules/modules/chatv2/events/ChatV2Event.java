/*
 * Carries a chat message through a cancellable, asynchronous Bukkit event before it is formatted,
 * so listeners can change the recipients, the format and the message body. The body is a list that
 * mixes plain Strings and Adventure Components. insertObject splits String entries around a marker
 * and splices an object in. The delivery code later appends Component entries as they are and
 * renders String entries as text.
 */
package net.syneren.common.modules.modules.chatv2.events;

import java.util.List;
import java.util.Set;

import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chatv2.objects.ChatV2Format;
import net.kyori.adventure.text.Component;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ChatV2Event extends Event implements Cancellable {

    /**
     * Bukkit finds handlers through the static getHandlerList, so every instance of the event
     * shares this one list.
     */
    private static final HandlerList handlerList = new HandlerList();

    private final ChatMember member;
    private Set<ChatMember> recipients;
    private ChatV2Format rawFormat;
    private List<Object> chatMessages; // storing both Adventure Components & Strings
    private boolean cancelled = false;

    public ChatV2Event(final ChatMember member, final Set<ChatMember> recipients, final ChatV2Format rawFormat, final List<Object> chatMessages) {
        // Passing true marks the event as asynchronous, and Bukkit refuses to fire such an event
        // from the primary server thread.
        super(true);
        this.member = member;
        this.recipients = recipients;
        this.chatMessages = chatMessages;
        this.rawFormat = rawFormat;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public void setChatMessages(List<Object> chatMessages) {
        this.chatMessages = chatMessages;
    }

    public List<Object> getChatMessages() {
        return chatMessages;
    }

    // splits each String entry at every occurrence of replace and inserts the object between the parts
    public void insertObject(final String replace, final Object component) {
        // The list must support set and add. Its size is read again on each pass, so the loop also
        // visits the entries it inserts. For ["hi :x: there"] with replace ":x:" and component C,
        // the list becomes ["hi ", C, " there"]. A marker at the very start or end leaves an empty
        // String on that side.
        for (int i = 0; i < chatMessages.size(); i++) {
            final Object object = chatMessages.get(i);
            if (object instanceof String) {
                final String message = (String) object;
                // Only the first match in each entry is split; later matches in the same entry
                // are handled when the loop reaches the remainder.
                final int index = message.indexOf(replace);

                if (index == -1)
                    continue;

                final String firstPart = message.substring(0, index);
                final String secondPart = message.substring(index + replace.length());

                chatMessages.set(i, firstPart);
                chatMessages.add(i + 1, component);
                chatMessages.add(i + 2, secondPart);
            }
        }
    }

    /**
     * A typed wrapper that behaves exactly like insertObject.
     */
    public void insertComponent(final String replace, final Component component) {
        insertObject(replace, component);
    }

    /**
     * Only String entries are searched, so text that has already been turned into a Component is
     * never matched.
     */
    public boolean containsText(final String text) {
        for (Object chatMessage : this.chatMessages) {
            if (!(chatMessage instanceof String))
                continue;

            if (((String) chatMessage).contains(text))
                return true;
        }
        return false;
    }

    public ChatMember getMember() {
        return member;
    }

    public Set<ChatMember> getRecipients() {
        return recipients;
    }

    public ChatV2Format getRawFormat() {
        return rawFormat;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setRecipients(Set<ChatMember> recipients) {
        this.recipients = recipients;
    }

    public void setRawFormat(ChatV2Format rawFormat) {
        this.rawFormat = rawFormat;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
