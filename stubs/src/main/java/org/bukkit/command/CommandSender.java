// Stands in for the Minecraft server's API (Bukkit/Paper): whoever can send a command (a player or the console).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Server;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible, Audience {
    void sendMessage(String message);

    void sendMessage(String[] messages);

    Server getServer();

    String getName();

    /** Paper: a chat component reaches the sender as its legacy text. */
    default void sendMessage(BaseComponent component) {
        sendMessage(component.toLegacyText());
    }

    default void sendMessage(BaseComponent... components) {
        sendMessage(BaseComponent.toLegacyText(components));
    }

    /** Paper: an adventure message reaches the sender as its legacy text, each click command after it as " (click: /command)", as a chat packet's. */
    @Override
    @SuppressWarnings("deprecation")
    default void sendMessage(Identity source, Component message, MessageType type) {
        StringBuilder line = new StringBuilder(LegacyComponentSerializer.legacySection().serialize(message));
        clicks(message, null, line);
        sendMessage(line.toString());
    }

    /** A part's click command, unless the part it is in has the same one. */
    private static void clicks(Component component, ClickEvent outer, StringBuilder line) {
        ClickEvent click = component.clickEvent();
        if (click != null && !click.equals(outer)) line.append(" (click: ").append(click.value()).append(')');
        for (Component child : component.children()) clicks(child, click == null ? outer : click, line);
    }
}
