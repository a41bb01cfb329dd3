/*
 * Shows an admin one player's global currency balance and records. The name in args[0] is resolved
 * to a GlobalMember through an offline lookup callback. A task on the core scheduler then asks the
 * module's database for that member's result. When that result completes, the callback sends the
 * total (Gold) and extra (Iron) balances, then one line per record with its context and expiry
 * state. args[0] is used as the displayed name throughout, not the resolved member's name.
 */
package net.syneren.common.modules.modules.globalcurrency.commands;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyRecord;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.Time;

public class InfoCommand extends SubCommand<Member> {


    private final GlobalCurrencyModule module;

    public InfoCommand(GlobalCurrencyModule module, PermissionBase base) {
        super("info", base);
        this.module = module;
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {

        // Without a player argument there is nothing to look up, so it sends usage and stops
        // before any lookup.
        if (args.length == 0) {
            sender.msgPrefix("&c", "Please use /adminglobalcurrency info <player>");
            return;
        }

        // The lookup answers through a callback, and a null member means no player matched the
        // name.
        Members.getOfflinePlayer(args[0], GlobalMember.class, globalMember -> {
            if (globalMember == null) {
                sender.msg(Lang.TARGET_NOT_FOUND);
                return;
            }

            // The database call is started on an asynchronous task; the output below is sent from
            // the completion callback, not from this method.
            Core.getScheduler().runTaskAsynchronously(
                    () -> module.getDatabase().getResult(globalMember).whenComplete((result, throwable) -> {
                        // A null result is reported as having no data, and no balance lines are
                        // printed.
                        if (result == null) {
                            sender.msgPrefix("&c", args[0] + " does not have any global currency data.");
                            return;
                        }


                        String current = Util.format(result.getTotalBalance());
                        String extraCurrent = Util.format(result.getExtraBalance());

                        sender.msg("");
                        sender.msg("&e&lGlobal Currency Info&7: " + args[0]);
                        sender.msg("");
                        sender.msg("&6⛃ &e" + current + " " + Core.getType().getName() + " Gold");
                        sender.msg("&f⛃ &f" + extraCurrent + " " + Core.getType().getName() + " Iron &7(available on this mode)");
                        sender.msg("");


                        // With no records only a red "No ... Iron" line follows the balances.
                        if (!result.hasAnyRecords()) {
                            sender.msg("&cNo " + Core.getType().getName() + " Iron");
                        } else {
                            for (GlobalCurrencyRecord record : result.getRecordSet()) {
                                String prefix = "&f";
                                String context = "";
                                if (record.getContext() != null) {
                                    context = "&7(" + record.getContext() + ") ";
                                }
                                Long expireTime = record.getExpire();
                                // A positive expire time gives an "Expires in" suffix; a null or
                                // zero time gives no suffix.
                                String expire = expireTime != null && expireTime > 0L ? "&7(Expires in " + DurationFormatter.CONCISE.formatDateDiff(expireTime) + ")" : "";
                                // Expired records are shown in red and replace the suffix with the
                                // expiry date, or with plain "(Expired)" when there is no positive
                                // expire time.
                                if (record.isExpired()) {
                                    prefix = "&c";
                                    if (expireTime != null && expireTime > 0L) {
                                        expire =  "&7(Expired on " + Time.formatEpoch(expireTime) + ")";
                                    } else {
                                        expire = "&7(Expired)";
                                    }
                                }
                                // Each line is the prefix colour, the formatted value, " Iron ",
                                // then the context and expiry parts, each empty when absent.
                                sender.msg(prefix + Util.format(record.getValue()) + " Iron " + context + expire);
                            }
                        }
                        sender.msg("");
                    }));
        });
    }
}
