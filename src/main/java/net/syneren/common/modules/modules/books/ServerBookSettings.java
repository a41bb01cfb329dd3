/*
 * Turns the module config into two maps: placeholders keyed as "{name}" and books keyed by
 * lowercased name. loadSettings clears both first, so each call fully replaces the previous load.
 * The getters return these same map objects, so callers see the contents change on reload.
 */
package net.syneren.common.modules.modules.books;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;

public class ServerBookSettings {
    private final Map<String, TextComponentPlaceholder> placeholders = Maps.newHashMap();
    private final Map<String, ServerBook> books = Maps.newHashMap();

    public void loadSettings(Config config) {
        books.clear();
        placeholders.clear();

        // Each placeholder gets its command, hover, text and url from its own section.
        for (String placeholder : config.getConfigurationSection("placeholders").getKeys(false)) {
            TextComponentPlaceholder textComponentPlaceholder = new TextComponentPlaceholder();

            textComponentPlaceholder.setCommand(config.getString("placeholders." + placeholder + ".command"));

            // A hover may be a list or a single string. A single string becomes a one-item list,
            // and a missing hover gives an empty list, which later means no hover event.
            if (config.get("placeholders." + placeholder + ".hover") instanceof List) {
                textComponentPlaceholder.setHovers(config.getStringList("placeholders." + placeholder + ".hover"));
            } else {
                textComponentPlaceholder.setHovers(new ArrayList<String>());
                String hover = config.getString("placeholders." + placeholder + ".hover");
                if (hover != null) {
                    textComponentPlaceholder.getHovers().add(hover);
                }
            }

            textComponentPlaceholder.setText(config.getString("placeholders." + placeholder + ".text"));
            textComponentPlaceholder.setUrl(config.getString("placeholders." + placeholder + ".url"));

            // A placeholder with no text is skipped after it is built, so an entry that has only a
            // command is never registered.
            if (textComponentPlaceholder.getText() == null || textComponentPlaceholder.getText().isEmpty()) continue;
            // The key is wrapped in braces, so "example" becomes "{example}", the token written in
            // book text.
            placeholders.put("{" + placeholder + "}", textComponentPlaceholder);
        }

        for (String book : config.getConfigurationSection("books").getKeys(false)) {
            // Books without a name fall back to this default title.
            String title = config.getString("books." + book + ".name", "&e&lAnnnouncement");

            ServerBook serverBook = new ServerBook(new ItemBuilder(Material.BOOK).setName(title).toItemStack());
            serverBook.setSettings(this);
            serverBook.setConfig(config);
            serverBook.setConfigKey(book);
            serverBook.setShowJoin(config.getBoolean("books." + book + ".on-join", false));
            // The map key is lowercased, while configKey keeps the original case so the book's own
            // config section can still be found.
            books.put(book.toLowerCase(), serverBook);
        }
    }

    public Map<String, TextComponentPlaceholder> getPlaceholders() {
        return placeholders;
    }

    public Map<String, ServerBook> getBooks() {
        return books;
    }
}
