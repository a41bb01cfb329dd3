/*
 * Removes one email link from one user after checking both arguments: the email must contain a
 * match of EmailCommand.r, and the username may hold only ASCII letters, digits and underscores.
 * The user is resolved through Members.getOfflinePlayer, and the delete runs only inside that
 * callback, on an asynchronous task. It is keyed by both email and user id, so other accounts
 * linked to the same email keep their links.
 */
package net.syneren.common.modules.modules.email.command.sub;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.regex.Matcher;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.EmailMember;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.email.command.EmailCommand;

public class EmailRemove extends SubCommand<EmailMember> {

    public EmailRemove(PermissionBase base) {
        super("remove", base);
        setMinArgs(2);
        setUsage("<email> <username>");
        setDescription("Remove <email> from the player with <username>.");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String email = args[0].toLowerCase();
        String username = args[1].toLowerCase();
        Matcher m = EmailCommand.r.matcher(email);
        if (!m.find()) {
            sender.msg("&c&l(!)&c " + email + " is not a valid email address.");
            return;
        }

        // Usernames may only hold ASCII letters, digits and underscores; removing every other
        // character must leave the string unchanged.
        String copy = username.replaceAll("[^0-9a-zA-Z_]", "");
        // For example "steve-1" becomes "steve1", which differs, so the name is rejected before
        // any lookup.
        if (!username.equals(copy)) {
            sender.msg("&c&l(!)&c " + username + " is not a valid username.");
            return;
        }

        email = m.group();

        // email was reassigned above, so the lambdas below need this effectively final copy.
        final String finalEmail = email;
        Members.getOfflinePlayer(username, member -> {
            // A null member from the lookup means no user has that name, so nothing is deleted.
            if (member == null) {
                sender.msg("&c&l(!)&c User &7" + username + "&c doesn't exist.");
                return;
            }

            Core.getScheduler().runTaskAsynchronously(() -> {
                try (Connection c = Core.getDatabaseHandler().getConnection()) {
                    PreparedStatement delete = c.prepareStatement("DELETE FROM email_users WHERE email = ? AND user_id = ?");
                    delete.setString(1, finalEmail);
                    delete.setInt(2, member.getUserId());

                    // rows is 0 when the email was not linked to that user; the success line is
                    // still sent because it reports that the statement ran.
                    int rows = delete.executeUpdate();

                    sender.msg(" &a✔ Successfully executed delete statement.");
                    sender.msg("&7 " + rows + " rows affected.");
                } catch (SQLException e) {
                    e.printStackTrace();
                    sender.msg(" &c✖ An exception happened during execution. Look logs for details.");
                }
            });
        });
    }
}
