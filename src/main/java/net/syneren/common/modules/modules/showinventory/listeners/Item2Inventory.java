/*
 * Turns an "[inventory]" token in chat into a clickable chest link. A member lacking the
 * chat.inventory permission and not op has the message cancelled. For everyone else, the JSON chat
 * is rebuilt with a hover tooltip and a /showinventory command carrying a new ShowInventory's
 * UUID.
 */
package net.syneren.common.modules.modules.showinventory.listeners;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chat.ChatUtil;
import net.syneren.common.modules.modules.chat.events.ChatJSONEvent;
import net.syneren.common.modules.modules.chat.objects.ChatFormat;
import net.syneren.common.modules.modules.showinventory.object.ShowInventory;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.fanciful.FancyMessage;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class Item2Inventory implements Listener {

    @EventHandler
    public void onChatJSONEvent(ChatJSONEvent event) {
        String chat = event.getRawChatMessage();

        if (!chat.contains("[inventory]")) {
            return;
        }

        Member member = event.getPlayer();

        if (!member.hasPermission("chat.inventory") && !member.isOp()) {
            event.setCancelled(true);
            member.msg("&c&l(!)&c You do not have permission.");
            return;
        }

        inventoryChat(member, event, chat);
    }

    private void inventoryChat(Member member, ChatJSONEvent event, String chat) {
        ItemStack inv = new ItemBuilder(Material.CHEST)
                .setName("&6&lInventory of " + member.getName())
                .setLore("&7Click to check out the inventory of " + member.getName())
                .toItemStack();

        FancyMessage fancy = new FancyMessage("");
        ChatFormat format = ChatUtil.getPlayerFormat(member);
        // The token becomes a marker and is then split. Only the text before the first token and
        // between the first and second tokens is kept. For example, "a [inventory] b" yields "a "
        // and " b".
        chat = chat.replace("[inventory]", "@SPACE@");
        String[] split = chat.split("@SPACE@");

        // A message that is only the token splits into an empty array, since trailing empty
        // strings are dropped, so this guard is needed.
        if (split.length > 0) {
            fancy.then(Util.color(format.getChatColor() + split[0]));
        }

        fancy.then(Util.color("&e»"));

        ShowInventory inventory = new ShowInventory(member);
        fancy.then(inv.getItemMeta().getDisplayName())
                .itemTooltip(inv)
                .command("/showinventory " + inventory.getUUID());

        // Fanciful styling applies to the most recent part, so bold and gold affect only the chest
        // name.
        fancy.style(ChatColor.BOLD);
        fancy.color(ChatColor.GOLD);

        fancy.then(Util.color("&e«"));

        if (split.length > 1) {
            fancy.then(split[1]);
        }

        // The last colour code in the full coloured message is stripped of its section sign and
        // used to colour the final part. A formatting code such as bold is not a colour, so the
        // player's chat colour is used instead.
        String s = ChatColor.getLastColors(Util.color(chat));
        ChatColor last = (s == null || s.isEmpty()) ? null : ChatColor.getByChar(s.replaceAll("§", ""));
        if (last != null && last.isColor()) {
            fancy.color(last);
        } else {
            fancy.color(format.getRealChatColor());
        }

        // The rebuilt JSON replaces the message the chat event would otherwise send.
        event.setJsonChatMessage(fancy.toJSONString());
    }
}
