/*
 * Doubles a named member's exact balance and reports the old and new formatted amounts to the
 * sender. Players and console share the console handler, and a missing name or an unknown target
 * ends with a message.
 */
package net.syneren.common.commands.commands.cmds;

import java.math.BigDecimal;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class BalanceDoubleCommand extends Command<Member> {

    public BalanceDoubleCommand() {
        super("balancedouble");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        onConsoleCommand(member, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        if (args.length < 1) {
            s.msg("/" + label + " [player]");
            return true;
        }
        Member target = getTarget(args[0]);
        if (target == null) {
            s.msg(Lang.TARGET_NOT_ONLINE);
            return true;
        }
        // The old value is read before the write so the message can show both; for example, 12.5
        // becomes 25.0.
        java.math.BigDecimal old = target.getBalanceExact();
        target.setBalanceExact(target.getBalanceExact().multiply(new BigDecimal(2)));
        s.msg("&a&l(!)&a Doubled balance of " + target.getName() + " from " + Util.format(old) + " to " + Util.format(target.getBalanceExact()));

        return true;
    }
}
