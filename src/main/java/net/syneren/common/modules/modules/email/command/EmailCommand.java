/*
 * Handles /email for the member. With no arguments it shows whether the address is verified,
 * entered or missing. A single argument that contains "@" and is not a subcommand name is linked
 * as the new address. Any other input goes to the registered subcommands. Linking stores the
 * address, saves it asynchronously and then asks EmailUtil to send the verification mail.
 */
package net.syneren.common.modules.modules.email.command;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.syneren.common.Core;
import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.EmailMember;
import net.syneren.common.modules.modules.email.EmailActionResult;
import net.syneren.common.modules.modules.email.EmailModule;
import net.syneren.common.modules.modules.email.EmailUtil;
import net.syneren.common.modules.modules.email.command.sub.EmailInfo;
import net.syneren.common.modules.modules.email.command.sub.EmailRemove;

/**
 * /email &lt;address&gt; links an address to the member and sends the verification mail; /email
 * alone shows the member's state. The info and remove subcommands are for staff.
 */
public class EmailCommand extends AbstractSubCommandExecutor<EmailMember, SubCommand<EmailMember>> {

    /**
     * Matches a lower-case e-mail address anywhere in the input.
     */
    public static final Pattern r = Pattern.compile("[a-z0-9._%+-]+@[a-z0-9.-]+\\.[a-z]{2,}");

    public EmailCommand(EmailModule module) {
        super("email");
        registerCommand(new EmailInfo(this), new EmailRemove(this));
    }

    @Override
    public String getBasePermission() {
        return "syneren.email.";
    }

    @Override
    public void onPlayerCommand(EmailMember member, String label, String[] args) {
        if (args.length == 0) {
            if (member.isEmailVerified()) {
                member.msg("&a&l(!)&a Your email &f" + member.getEmail() + "&a is verified.");
            } else if (member.isEmailEntered()) {
                member.sendEmailNotVerifiedMessage();
            } else {
                member.sendEmailNotEnteredMessage();
            }
            return;
        }
        // A subcommand name takes priority, so /email info never counts as an address.
        if (args.length == 1 && findCommand(args[0]) == null && args[0].contains("@")) {
            link(member, args[0]);
            return;
        }
        super.onPlayerCommand(member, label, args);
    }

    private void link(EmailMember member, String input) {
        Matcher m = r.matcher(input.toLowerCase());
        if (!m.find()) {
            member.msg("&c&l(!)&c " + input + " is not a valid email address.");
            return;
        }
        String email = m.group();

        // Re-entering the verified address stops here and sends no mail; this check runs before
        // the delay check.
        if (member.isEmailVerified() && email.equals(member.getEmail())) {
            member.msg("&a&l(!)&a Your email &f" + email + "&a is already verified.");
            return;
        }
        if (member.isEmailOnDelay()) {
            member.msg("&c&l(!)&c Please wait a few minutes before requesting another confirmation email.");
            return;
        }

        // A new address drops verification; the same unverified address keeps its state and only
        // resends the mail.
        if (!email.equals(member.getEmail())) {
            member.setEmail(email);
            member.setEmailVerified(false);
        }
        // Stamped before the mail is sent, so a failed send still starts the delay.
        member.setTimeOfVerificationEmailSend(System.currentTimeMillis());
        member.setEmailEntityHasChangedSomewhere(true);

        // The address is stored before the mail goes out, so the mail service finds it.
        Core.getScheduler().runTaskAsynchronously(() -> {
            // saveEmail runs inside this async task, and sendVerificationMail then schedules its
            // own async request.
            member.saveEmail();
            EmailUtil.sendVerificationMail(member, new EmailActionResult() {

                @Override
                public void onSend() {
                    // Sent from the async thread once the request body is written.
                    member.msg("");
                    member.msg("&a\u279f We have sent a confirmation email to &f" + email + "&a.");
                    member.msg("&fPlease follow the instructions in this e-mail in order to verify your email.");
                    member.msg("");
                }

                @Override
                public void onResponse(boolean successful) {
                    // Only failures are reported here; success was already announced in onSend.
                    if (!successful) {
                        member.msg("&c&l(!)&c Something went wrong, please try again later.");
                    }
                }
            });
        });
    }
}
