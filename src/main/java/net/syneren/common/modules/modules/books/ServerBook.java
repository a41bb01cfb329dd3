/*
 * Holds one configured book: its item, the config and key it was loaded from, the shared settings,
 * and whether it opens on join. openBook hands the book to whichever BookSender the module holds.
 */
package net.syneren.common.modules.modules.books;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.config.Config;

import org.bukkit.inventory.ItemStack;

public class ServerBook {
    private boolean showJoin = false;

    private String configKey;
    private Config config;
    private ServerBookSettings settings;

    /**
     * Fixed at construction, while the other fields are filled in afterwards by
     * ServerBookSettings.loadSettings.
     */
    private final ItemStack book;

    public ServerBook(ItemStack book) {
        this.book = book;
    }

    public void openBook(ServerBookModule module, Member member) {
        BookSender<?> bookSender = module.getBookSender();
        // The module leaves its sender null when the server version matches neither supported
        // range, and in that case opening a book does nothing.
        if (bookSender == null) {
            return;
        }
        bookSender.open(member, this);
    }

    public boolean isShowJoin() {
        return showJoin;
    }

    public String getConfigKey() {
        return configKey;
    }

    public Config getConfig() {
        return config;
    }

    public ServerBookSettings getSettings() {
        return settings;
    }

    public ItemStack getBook() {
        return book;
    }

    public void setShowJoin(boolean showJoin) {
        this.showJoin = showJoin;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setSettings(ServerBookSettings settings) {
        this.settings = settings;
    }
}
