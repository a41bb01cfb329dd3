/*
 * Replaces the "[item]" token in a chat message with a hoverable component naming the item the
 * sender holds. onChat checks the token first, then permission, then that the hand is not empty;
 * each failure sends a message and cancels the whole chat event. On success the item name is
 * escaped, run through the chat listener's MiniMessage conversion, prefixed with a stack count
 * when above one, wrapped in coloured brackets and inserted in place of the token. itemToHover
 * builds a hover event from an ItemStack, either from the stack itself or from its name,
 * enchantments and lore.
 */
package net.syneren.common.modules.modules.chatv2.listeners;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chatv2.ChatV2Module;
import net.syneren.common.modules.modules.chatv2.events.ChatV2Event;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.item.ItemNames;
import net.raldenix.compatibility.CompatibilityApi;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.event.HoverEventSource;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.NotNull;

public class ItemToChatV2 implements Listener {

    private final ChatV2Module module;

    public ItemToChatV2(ChatV2Module module){
        this.module = module;
    }

    /**
     * Read from Core once per listener instance and used for the » and « brackets around the item.
     */
    public final TextColor COLOR = Core.getType().getKyoriColor();

    @EventHandler
    public void onChat(ChatV2Event event){
        // Messages without the token pass through untouched.
        if(!event.containsText("[item]")) return;
        ChatMember member = event.getMember();
        // Either the permission or op status is enough; a refusal cancels the entire message, not
        // only the token.
        if(!member.hasPermission("chat.item") && !member.isOp()){
            event.setCancelled(true);
            member.msg("&c&l(!)&c You do not have permission.");
            return;
        }
        // Both a null stack and an air stack count as an empty hand.
        if(member.getItemInHand() == null || member.getItemInHand().getType() == Material.AIR){
            member.msg("&c&l(!)&c You have nothing in your hand.");
            event.setCancelled(true);
            return;
        }
        // escapeTags keeps angle brackets inside item names from being parsed as MiniMessage tags
        // once the string reaches deserialize below.
        String name = ChatColor.RESET+ "[" + MiniMessage.miniMessage().escapeTags(ItemNames.lookup(member.getItemInHand())) + ChatColor.RESET + "]";
        Component handDisplay =MiniMessage.miniMessage().deserialize(AsyncPlayerChatV2Listener.toMiniMessageFormat(name));
        // The count takes the name's colour, so a stack of 16 reads "16x [Name]".
        if(member.getItemInHand().getAmount() > 1) {
            Component amount = Component.text(member.getItemInHand().getAmount() + "x ", handDisplay.color());
            handDisplay = amount.append(handDisplay);
        }
        // "[Item Name]"
        Component replace = Component.text("»",COLOR).append(handDisplay)
                .append(Component.text("«",COLOR)).hoverEvent(member.getItemInHand());
        // The token is swapped for the bracketed component, whose hover shows the held item.
        event.insertComponent("[item]", replace);
    }


    /**
     * Uses the stack itself when it implements HoverEventSource; otherwise builds show-text hover
     * lines from the item name, then one gray line per enchantment, then each lore line.
     */
    private HoverEvent<?> itemToHover(@NotNull ItemStack item) {
        if(item instanceof HoverEventSource<?>) {
            return ((HoverEventSource<?>)item).asHoverEvent();
        } else {
            // Hover text built from name, enchantments and lore
            HashMap<Enchantment, Integer> enchantments = new HashMap<>(item.getEnchantments());
            // Stored enchantments are merged into the same map, so an item with both applied and
            // stored ones lists both; for the same enchantment the stored level replaces the
            // applied one.
            if(item.getItemMeta() instanceof EnchantmentStorageMeta) {
                enchantments.putAll(((EnchantmentStorageMeta)item.getItemMeta()).getStoredEnchants());
            }
            Component component = Component.text(ItemNames.lookup(item));

            if(enchantments.size() > 0) {
                // The name turns aqua only when the item has meta without a custom display name.
                if(item.hasItemMeta() && !item.getItemMeta().hasDisplayName()) {
                    component = Component.text(ItemNames.lookup(item), NamedTextColor.AQUA);
                }
                component = component.append(Component.newline());
                // The counter puts a newline between entries but not after the last, so three
                // enchantments add two newlines.
                int index = 0;
                for(Map.Entry<Enchantment, Integer> enchantmentIntegerEntry : enchantments.entrySet()) {
                    Enchantment enchantment = enchantmentIntegerEntry.getKey();
                    int level = enchantmentIntegerEntry.getValue();
                    TextComponent enchantmentComponent;
                    // Level is written with Roman.numeralOf after the compatibility layer's
                    // enchantment name.
                    enchantmentComponent = Component.text(CompatibilityApi.getItemCompatibility().getEnchantmentName(enchantment) + " " + Roman.numeralOf(level));
                    component = component.append(enchantmentComponent.color(NamedTextColor.GRAY));
                    index++;
                    if(index < enchantments.size())
                        component = component.append(Component.newline());
                }
            }
            if(item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                if(meta.hasLore()) {
                    // This newline separates the lore from the preceding name or enchantment
                    // block.
                    component = component.append(Component.newline());
                    int index = 0;
                    for(String s : meta.getLore()) {
                        // Each lore line becomes literal text; no formatting in it is parsed.
                        TextComponent loreComponent = PlainTextComponentSerializer.plainText().deserialize(s);
                        component = component.append(loreComponent);
                        index++;
                        if(index < meta.getLore().size()) {
                            component = component.append(Component.newline());
                        }
                    }
                }
            }
            // The assembled lines become a show-text hover.
            return HoverEvent.showText(component);
        }
    }
}
