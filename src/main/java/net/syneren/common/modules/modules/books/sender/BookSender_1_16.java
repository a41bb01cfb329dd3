/*
 * getBookText builds one Adventure component from the book's configured text lines, splicing in
 * click/hover components for placeholder words. sendBook opens that component directly with a
 * title parsed from the book item's legacy display name. getBook instead flattens the same
 * component to legacy section-sign text as the single page of a written book item.
 */
package net.syneren.common.modules.modules.books.sender;

import java.util.List;
import java.util.Map;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.books.BookSender;
import net.syneren.common.modules.modules.books.ServerBook;
import net.syneren.common.modules.modules.books.TextComponentPlaceholder;
import net.syneren.common.utils.PlaceholderBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

/**
 * Opens a written book on 1.16 servers, whose players are Adventure audiences.
 */
public class BookSender_1_16 extends BookSender<Component> {

    /**
     * Relies on the player object implementing Audience; elsewhere the cast throws
     * ClassCastException.
     */
    @Override
    public void sendBook(Member player, ServerBook serverBook, Component book) {
        ((Audience) player.getPlayer()).openBook(Book.book(title(serverBook), Component.text("Server"), book));
    }

    @Override
    public ItemStack getBook(ServerBook serverBook, Component book) {
        ItemStack item = new ItemStack(Material.WRITTEN_BOOK);
        BookMeta meta = (BookMeta) item.getItemMeta();
        meta.setTitle(serverBook.getBook().getItemMeta().getDisplayName());
        meta.setAuthor("Server");
        // Legacy text carries only text and colours, so placeholder click and hover actions do not
        // survive in the item.
        meta.setPages(LegacyComponentSerializer.legacySection().serialize(book));
        item.setItemMeta(meta);
        return item;
    }

    /**
     * One page; words that are placeholder keys become their click/hover components.
     */
    @Override
    public Component getBookText(Member player, ServerBook serverBook) {
        Map<String, TextComponentPlaceholder> placeholders = serverBook.getSettings().getPlaceholders();
        // Only the placeholder components receive this builder; plain words are passed to
        // fromLegacy without it.
        PlaceholderBuilder builder = new PlaceholderBuilder().append("{player}", player.getName());
        TextComponent.Builder page = Component.text();
        List<String> lines = serverBook.getConfig().getStringList("books." + serverBook.getConfigKey() + ".text");
        for (int i = 0; i < lines.size(); i++) {
            // Words split on single spaces, and a word counts only as an exact placeholder key, so
            // a key followed by a comma stays plain text.
            String[] words = lines.get(i).split(" ");
            StringBuilder text = new StringBuilder();
            for (int j = 0; j < words.length; j++) {
                TextComponentPlaceholder placeholder = placeholders.get(words[j]);
                if (placeholder == null) {
                    text.append(text.length() > 0 ? " " : "").append(words[j]);
                    continue;
                }
                // Pending plain text is flushed first to keep word order; it carries no trailing
                // space, and the first/last flags passed below are all the placeholder gets about
                // its position in the line.
                if (text.length() > 0) page.append(TextComponentPlaceholder.fromLegacy(text.toString()));
                text.setLength(0);
                page.append(placeholder.asTextComponent(j == 0, j == words.length - 1, builder));
            }
            // Every line but the last ends in a newline; when a line ends with a placeholder, the
            // newline becomes a component of its own.
            if (i < lines.size() - 1) text.append("\n");
            if (text.length() > 0) page.append(TextComponentPlaceholder.fromLegacy(text.toString()));
        }
        return page.build();
    }

    private Component title(ServerBook serverBook) {
        // The display name's section-sign codes become component styling.
        return LegacyComponentSerializer.legacySection().deserialize(serverBook.getBook().getItemMeta().getDisplayName());
    }
}
