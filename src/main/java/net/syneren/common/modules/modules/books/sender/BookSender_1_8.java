/*
 * Builds a written book from configured text and makes a 1.8 client open it. getBookText turns
 * each configured line into chat components, replacing any word that is a placeholder key with
 * that placeholder's component and filling {player} with the member's name. getBook serializes
 * those components into the single page of a written-book NBT tag. sendBook puts that book in the
 * held slot, sends the "MC|BOpen" custom payload with an empty buffer, then puts the previous item
 * back, so the book only exists in the hand while the packet is sent.
 */
package net.syneren.common.modules.modules.books.sender;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;
import net.minecraft.server.v1_8_R3.NBTTagCompound;
import net.minecraft.server.v1_8_R3.NBTTagList;
import net.minecraft.server.v1_8_R3.NBTTagString;
import net.minecraft.server.v1_8_R3.PacketDataSerializer;
import net.minecraft.server.v1_8_R3.PacketPlayOutCustomPayload;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.books.BookSender;
import net.syneren.common.modules.modules.books.ServerBook;
import net.syneren.common.modules.modules.books.TextComponentPlaceholder;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Opens a written book on 1.8 servers: the book is put in the hand for the open packet, then the
 * held item is restored.
 */
public class BookSender_1_8 extends BookSender<BaseComponent[]> {

    @Override
    public void sendBook(Member player, ServerBook serverBook, BaseComponent[] book) {
        PlayerInventory inventory = player.getInventory();
        // The held slot index is kept so the exact same slot gets its previous item back after the
        // packet.
        int slot = inventory.getHeldItemSlot();
        ItemStack old = inventory.getItem(slot);
        inventory.setItem(slot, getBook(serverBook, book));
        ((CraftPlayer) player.getPlayer()).getHandle().playerConnection
                .sendPacket(new PacketPlayOutCustomPayload("MC|BOpen", new PacketDataSerializer(Unpooled.buffer())));
        // Restores the saved item in the same call right after sending, so the book does not stay
        // in the player's inventory.
        inventory.setItem(slot, old);
    }

    @Override
    public ItemStack getBook(ServerBook serverBook, BaseComponent[] book) {
        // The server-side copy is used because its NBT tag can be set directly; the tag set below
        // replaces any tag the new stack had.
        net.minecraft.server.v1_8_R3.ItemStack item = CraftItemStack.asNMSCopy(new ItemStack(Material.WRITTEN_BOOK));
        NBTTagCompound tag = new NBTTagCompound();
        NBTTagList pages = new NBTTagList();
        // The whole component array becomes one JSON string, so the book always has exactly one
        // page however long the configured text is.
        pages.add(new NBTTagString(ComponentSerializer.toString(book)));
        tag.set("pages", pages);
        // The title is the display name of the configured book item.
        tag.setString("title", serverBook.getBook().getItemMeta().getDisplayName());
        tag.setString("author", "Server");
        item.setTag(tag);
        return CraftItemStack.asBukkitCopy(item);
    }

    /**
     * One page; words that are placeholder keys become their click/hover components.
     */
    @Override
    public BaseComponent[] getBookText(Member player, ServerBook serverBook) {
        Map<String, TextComponentPlaceholder> placeholders = serverBook.getSettings().getPlaceholders();
        PlaceholderBuilder builder = new PlaceholderBuilder().append("{player}", player.getName());
        List<BaseComponent> components = new ArrayList<>();
        List<String> lines = serverBook.getConfig().getStringList("books." + serverBook.getConfigKey() + ".text");
        for (int i = 0; i < lines.size(); i++) {
            // Lines are split on single spaces, so two spaces in a row give an empty word that is
            // kept as plain text.
            String[] words = lines.get(i).split(" ");
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < words.length; j++) {
                TextComponentPlaceholder placeholder = placeholders.get(words[j]);
                if (placeholder == null) {
                    // Words are joined by one space, with no space at the start of the buffer,
                    // which includes the word right after a placeholder.
                    text.append(text.length() > 0 ? " " : "").append(words[j]);
                    continue;
                }
                // Example: for "Visit STORE now" with STORE a key, "Visit" is flushed here as
                // coloured text, STORE becomes its component with first and last both false, and
                // "now" is flushed after the loop.
                if (text.length() > 0) components.add(new TextComponent(TextComponent.fromLegacyText(Util.color(text.toString()))));
                text.setLength(0);
                components.add(placeholder.asComponent(j == 0, j == words.length - 1, builder));
            }
            // Every line but the last ends with a newline, so a line ending in a placeholder still
            // yields a text component holding only the line break.
            if (i < lines.size() - 1) text.append("\n");
            if (text.length() > 0) components.add(new TextComponent(TextComponent.fromLegacyText(Util.color(text.toString()))));
        }
        return components.toArray(new BaseComponent[0]);
    }
}
