/*
 * Lets a player ask for a password reset email. A per-member cooldown stored under the "pw-reset"
 * key limits requests to one a minute. Only members with a verified email get a mail, and the
 * callback reports either the send or a failed response.
 */
package net.syneren.common.modules.modules.lostpassword;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.EmailMember;
import net.syneren.common.modules.modules.email.EmailActionResult;
import net.syneren.common.modules.modules.email.EmailUtil;
import net.syneren.common.utils.time.Time;

public class ResetPasswordCommand extends Command<EmailMember> {
	
	private static final String PASSWORD_RESET = "pw-reset";
	/**
	 * Formats the cooldown to one decimal place. For example, 42500 ms is shown as "42.5s".
	 */
	private static final DecimalFormat FORMAT = new DecimalFormat("#0.0");
	
	public ResetPasswordCommand() {
		super("resetpassword");
		setAliases(Arrays.asList("lostpassword", "passwordreset", "passwordlost"));
		setPermission("syneren.password");
	}
	
	@Override
	public void onPlayerCommand(EmailMember member, String label, String[] args) {
		long cooldown = Time.calculateRemaining(member.getLastTickedNew(PASSWORD_RESET));
		if (cooldown > 0) {
			member.msg("&c&l(!)&c Please slow down!", "&7Cooldown: &c" + FORMAT.format(cooldown / 1000F) + "s");
			return;
		}
		
		// The cooldown starts before the email check, so even a refused request blocks another for
		// one minute.
		member.setLastTicked(PASSWORD_RESET, System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1));
		
		if (!member.isEmailVerified()) {
			member.msg("&c&l(!)&c There is no email linked and verified to this account.");
			return;
		}
		
		EmailUtil.sendPasswordResetMail(member, new EmailActionResult() {
			
			@Override
			public void onSend() {
				member.msg("");
				member.msg("&a\u279f We have sent you an email to reset your password.");
				member.msg("&fPlease follow the instructions in this e-mail in order to reset your password.");
				member.msg("");
			}
			
			@Override
			public void onResponse(boolean successful) {
				// A successful response prints nothing here, since onSend already told the member.
				if (!successful) {
					member.msg("&c&l(!)&c Something went wrong, please try again later.");
				}
			}
		});
	}
}
