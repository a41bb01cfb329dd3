/*
 * Replaces the "[inventory]" token in a chat message with a clickable title that opens the
 * sender's inventory. The handler checks for the token and the permission or op status, cancelling
 * the message with a notice on refusal. inventoryChat creates a ShowInventory for the sender,
 * builds a gold bold title with a gray hover hint, and wires the click to run /showinventory with
 * that inventory's UUID. The component sits between coloured brackets and replaces the token.
 */
package net.syneren.common.modules.modules.chatv2.sub;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chatv2.events.ChatV2Event;
import net.syneren.common.modules.modules.showinventory.object.ShowInventory;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ChatInventoryListener implements Listener {


    @EventHandler
    public void onChatJSONEvent(ChatV2Event event){
        if(!event.containsText("[inventory]")) return;
        Member member = event.getMember();
        // Either the permission or op status is enough; otherwise the whole message is cancelled.
        if(!member.hasPermission("chat.inventory") && !member.isOp()){
            event.setCancelled(true);
            member.msg("&c&l(!)&c You do not have permission.");
            return;
        }
        inventoryChat(member, event);
    }

    /**
     * Bracket colour, read from Core once per listener instance.
     */
    public final TextColor COLOR = Core.getType().getKyoriColor();

    private void inventoryChat(Member player, ChatV2Event event){
        // A new ShowInventory is made for every message with the token; its UUID is what the click
        // command refers to.
        ShowInventory inventory = new ShowInventory(player);
        // Clicking runs the command as the player who clicks, naming this inventory by UUID.
        Component placeholder = Component.text("Inventory of " + player.getName(), NamedTextColor.GOLD, TextDecoration.BOLD)
                .hoverEvent(HoverEvent.showText(Component.text("Click to check out the inventory of " + player.getName(), NamedTextColor.GRAY)))
                .clickEvent(ClickEvent.runCommand("/showinventory " + inventory.getUUID()));

        TextComponent builder = Component.text("»",COLOR).append(placeholder).append(Component.text("«",COLOR));

        // The bracketed title takes the place of the token in the message.
        event.insertComponent("[inventory]", builder);

    }

}
