/*
 * Lets a player show the item in their hand by writing "[item]" in chat. When the raw text
 * contains the tag, it checks for the chat.item permission or op, and for a non-empty hand,
 * cancelling the ChatJSONEvent with a message otherwise. It then rebuilds the chat message as a
 * FancyMessage: text before the tag, the item name between » and « with the item as a hover
 * tooltip, then the text after. That result replaces only jsonChatMessage.
 */
package net.syneren.common.modules.modules.chat.listeners;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chat.ChatUtil;
import net.syneren.common.modules.modules.chat.events.ChatJSONEvent;
import net.syneren.common.modules.modules.chat.objects.ChatFormat;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.fanciful.FancyMessage;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class Item2Chat implements Listener {

    /**
     * Read once, when the listener is constructed.
     */
    public final String COLOR = Core.getType().getColor();

    @EventHandler
    public void onChatJSONEvent(ChatJSONEvent event) {
        String chat = event.getRawChatMessage();

        if (!chat.contains("[item]")) return;

        // The ChatMember is passed on to itemChat as a Player.
        Member member = event.getPlayer();
        if (!member.hasPermission("chat.item") && !member.isOp()) {
            event.setCancelled(true);
            member.msg("&c&l(!)&c You do not have permission.");
            return;
        }
        ItemStack hand = member.getItemInHand();
        if (hand == null || hand.getType() == Material.AIR) {
            member.msg("&c&l(!)&c You have nothing in your hand.");
            event.setCancelled(true);
            return;
        }
        itemChat(member, event, chat, hand);
    }

    private void itemChat(Player player, ChatJSONEvent event, String chat, ItemStack hand) {
        FancyMessage fancy = new FancyMessage("");
        if (hand == null || hand.getType() == Material.AIR)
            return;
        // Without a custom display name, the material enum name goes through Util.replaceName.
        String displayName = hand.getItemMeta().hasDisplayName() ? hand.getItemMeta().getDisplayName() : Util.replaceName(hand.getType().name());
        ChatFormat format = ChatUtil.getPlayerFormat(player);

        // "hi [item] ok" becomes "hi @SPACE@ ok" and splits into "hi " and " ok". Only the first
        // two pieces are ever used.
        chat = chat.replace("[item]", "@SPACE@");
        String[] split = chat.split("@SPACE@");
        // A message of just "[item]" splits into an empty array, since split drops trailing empty
        // strings, so the guard skips the prefix piece.
        if (split.length > 0) fancy.then(Util.color(format.getChatColor() + split[0]));
        fancy.then(Util.color(COLOR + "\u00bb"));
        // A stack of 3 shows as "3x " plus the name. A single item shows the name only.
        if (hand.getAmount() > 1)
            fancy.then(hand.getAmount() + "x " + displayName).itemTooltip(hand);
        else
            fancy.then(displayName).itemTooltip(hand);

        fancy.then(Util.color(COLOR + "\u00ab"));

        if (split.length > 1) fancy.then(split[1]);

        String lastColors;
        ChatColor last = null;
        // The last colour code in the whole text decides the colour applied; with none, or a
        // format or reset code only, the format's chat colour is used.
        if ((lastColors = ChatColor.getLastColors(Util.color(chat))) != null && !lastColors.isEmpty())
            last = ChatColor.getByChar(lastColors.replaceAll("\u00a7", ""));
        if (last != null && last.isColor())
            fancy.color(last);
        else
            fancy.color(format.getRealChatColor());

        // The format JSON fields are left as they were.
        event.setJsonChatMessage(fancy.toJSONString());
    }
}
