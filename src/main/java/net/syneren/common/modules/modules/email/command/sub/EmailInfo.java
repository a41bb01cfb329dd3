/*
 * Looks up email links in the email_users table in one of two directions, chosen by whether the
 * argument contains "@". An email lists every account linked to it by real name, and anything else
 * is taken as a username and lists that user's emails. Each query runs on an asynchronous
 * scheduler task with its own connection. showInfo reads the rows while that connection is still
 * open and hands each one to showInfoEntry, which prints a status mark and durations.
 */
package net.syneren.common.modules.modules.email.command.sub;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoField;
import java.util.regex.Matcher;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.EmailMember;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.email.command.EmailCommand;
import net.syneren.common.utils.time.DurationFormatter;

public class EmailInfo extends SubCommand<EmailMember> {

    public EmailInfo(PermissionBase base) {
        super("info", base);
        setMinArgs(1);
        setUsage("<email/username>");
        setDescription("Check all linked and verified emails for username,",
                "or all users for email.");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // Any "@" in the argument picks the email path, so "a@b" goes there even if it then fails
        // the match below.
        if (args[0].contains("@")) {
            // Email
            String email = args[0].toLowerCase();
            Matcher m = EmailCommand.r.matcher(email);
            // Input with no match of EmailCommand.r is rejected; otherwise only the matched text,
            // not the whole argument, is looked up.
            if (!m.find()) {
                sender.msg("&c&l(!)&c " + email + " is not a valid email address.");
                return;
            }

            email = m.group();
            infoEmail(sender, email);
        } else {
            // Username
            String username = args[0];
            // The username is passed in lowercase, so the query compares users.username against
            // the lowercased form.
            infoUsername(sender, username.toLowerCase());
        }
    }

    private void infoEmail(Sender sender, String email) {
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {

                // Joins each email_users row to its users row, so one email linked to three
                // accounts yields three rows, each labeled by that account's realname.
                PreparedStatement select = c.prepareStatement("SELECT email_users.*, users.realname FROM email_users, users WHERE email = ? AND email_users.user_id = users.id");
                select.setString(1, email);

                // showInfo runs inside the try block because the result set depends on the
                // connection, which is closed when the block ends.
                showInfo(sender, email, select.executeQuery(), "realname");
            } catch (Exception e) {
                e.printStackTrace();
                sender.msg(" &c✖ An exception happened during execution. Look logs for details.");
            }
        });
    }

    private void infoUsername(Sender sender, String username) {
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement select = c.prepareStatement("SELECT email_users.* FROM email_users, users WHERE users.username = ? AND email_users.user_id = users.id");
                select.setString(1, username);
                showInfo(sender, username, select.executeQuery(), "email");
            } catch (Exception e) {
                e.printStackTrace();
                sender.msg(" &c✖ An exception happened during execution. Look logs for details.");
            }
        });
    }

    /**
     * Prints a header with the searched value, then one entry per row, using entryLabel to pick
     * the column shown as each entry's title; "found" stays false on an empty result so the
     * no-match line is printed.
     */
    private void showInfo(Sender sender, String title, ResultSet rs, String entryLabel) throws SQLException {
        sender.msg("&6Info> &7" + title);
        sender.msg("&r");

        boolean found = false;

        while (rs.next()) {
            found = true;
            String entry = rs.getString(entryLabel);

            boolean verified = rs.getInt("email_verified") == 1;
            long linkedOn = rs.getLong("time_of_verification_email_send");
            long verifiedOn = rs.getLong("time_of_successful_verification");

            // Unverified rows pass 0 as the verification time, which showInfoEntry reads as
            // unverified: it prints ✖ and no verified line.
            showInfoEntry(sender, entry, linkedOn, verified ? verifiedOn : 0);
        }

        if (!found) {
            sender.msg(" &c✖ No matches found.");
        }
    }

    private void showInfoEntry(Sender sender, String entry, long linkedOn, long verifiedOn) {
        // For example, a stored seconds value of 1,600,000,000 read as milliseconds falls in
        // January 1970, so the check below multiplies it by 1000; 0 also reads as 1970 but is left
        // at 0 by the "> 0" test.
        String prefix = verifiedOn == 0 ? "&c ✖" : "&a ✔";

        // A value that reads as a year before 2010 in milliseconds is stored in seconds; convert it to milliseconds
        if (Instant.ofEpochMilli(verifiedOn).atZone(ZoneId.of("UTC")).get(ChronoField.YEAR) < 2010 && verifiedOn > 0) verifiedOn = (verifiedOn * 1000);

        sender.msg(prefix + " &l" + entry);
        sender.msg("  &8▪ &7Linked for: &a" + DurationFormatter.CONCISE.formatDateDiffMillis(linkedOn));
        if (verifiedOn > 0) sender.msg("  &8▪ &7Verified for: &a" + DurationFormatter.CONCISE.formatDateDiffMillis(verifiedOn));
    }
}
