/*
 * Wires up the server book system. On enable it loads settings from config, registers the admin
 * command, picks a version-specific BookSender and registers a join listener that later opens the
 * first book marked for joining. Commands reach books through sendBook, which looks them up by
 * lowercased name.
 */
package net.syneren.common.modules.modules.books;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.books.sender.BookSender_1_16;
import net.syneren.common.modules.modules.books.sender.BookSender_1_8;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class ServerBookModule extends CommonModule implements Listener {
    private final ServerBookSettings settings = new ServerBookSettings();
    private BookSender<?> bookSender;

    @Override
    public ModuleConfig setupConfig() {
        return new ServerBookConfig(this);
    }

    @Override
    public void onEnable() {
        // Settings are loaded before the command is registered, so tab completion and showbook see
        // the configured books.
        loadConfig();
        registerCommand(new ServerBookAdminCommand(this));
        // Only the 1.16 R1–R3 and 1.8 R1–R3 ranges get a sender. On any other version bookSender
        // stays null and opening a book does nothing.
        if (NMSVersion.isBetween(NMSVersion.v1_16_R1, NMSVersion.v1_16_R3)) {
            bookSender = new BookSender_1_16();
        } else if (NMSVersion.isBetween(NMSVersion.v1_8_R1, NMSVersion.v1_8_R3)) {
            bookSender = new BookSender_1_8();
        }

        registerListener(new Listener() {
            @EventHandler
            public void onJoin(PlayerJoinEvent e) {
                Member member = Members.getMember(e.getPlayer());
                if (member == null) return;
                // The books map is read when the delayed task runs, not at join time, so a reload
                // in between changes which book is opened.
                Core.getScheduler().runTaskLater(() -> {
                    // Only the first book flagged on-join is opened. Because the map is a HashMap,
                    // which one that is has no defined order when several books are flagged.
                    for (ServerBook value : settings.getBooks().values()) {
                        if (value.isShowJoin()) {
                            value.openBook(ServerBookModule.this, member);
                            break;
                        }
                    }
                }, 40L);
            }
        });

        log("enabled");
    }

    @Override
    public void loadConfig() {
        settings.loadSettings(getConfig());
    }

    public boolean sendBook(Member member, String book) {
        // The key is lowercased to match loadSettings, which stores book keys lowercased.
        ServerBook serverBook = settings.getBooks().get(book.toLowerCase());
        if (serverBook == null) {
            return false;
        }
        serverBook.openBook(this, member);
        return true;
    }

    public ServerBookSettings getSettings() {
        return settings;
    }

    public BookSender<?> getBookSender() {
        return bookSender;
    }

    public void setBookSender(BookSender<?> bookSender) {
        this.bookSender = bookSender;
    }
}
