/*
 * Admin command "adminserverbook", with three aliases, carrying a reload subcommand and a showbook
 * subcommand. showbook opens a named book for an online member and tab-completes book names from
 * the module's loaded settings.
 */
package net.syneren.common.modules.modules.books;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.commands.subcommands.ReloadSubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Lang;

public class ServerBookAdminCommand extends ModuleCommand {

    public ServerBookAdminCommand(ServerBookModule module) {
        super("adminserverbook", module);
        registerCommand(new ReloadSubCommand(this, module));
        registerCommand(new ShowBookCommand("showbook", this, module));
        setAliases(Arrays.asList("serverbookadmin", "adminsbook", "sbookadmin"));
    }

    public class ShowBookCommand extends SubCommand {
        private final ServerBookModule module;

        public ShowBookCommand(String name, PermissionBase base, ServerBookModule module) {
            super(name, base);
            this.module = module;
        }

        @Override
        public void onCommand(Sender sender, String label, String[] args) {
            // Exactly two arguments, a player and a book name, are accepted, and extra arguments
            // are rejected with the same message.
            if (args.length != 2) {
                sender.msg("&c&l(!)&c Please provide a player and a book name.");
                return;
            }
            Member member = Members.getMember(args[0]);
            if (member == null) {
                sender.msg(Lang.TARGET_NOT_ONLINE);
                return;
            }
            // sendBook lowercases the name and returns false when no book has that key, which is
            // the only case reported here.
            if (!module.sendBook(member, args[1])) {
                sender.msg("&c&l(!)&c Please enter a valid book.");
            }
        }

        @Override
        public List<String> onTabComplete(Sender s, String label, String[] args) {
            // Only the second argument is completed, by a case-insensitive prefix match, so typing
            // "Ex" offers "example". Any other position returns null.
            if (args.length == 2) {
                List<String> books = new ArrayList<>();
                for (String book : this.module.getSettings().getBooks().keySet()) {
                    if (book.toLowerCase(Locale.ROOT).startsWith(args[1].toLowerCase(Locale.ROOT))) books.add(book);
                }
                return books;
            }
            return null;
        }
    }
}
