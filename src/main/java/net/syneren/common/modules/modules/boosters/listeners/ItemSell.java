/*
 * Applies the MONEY booster to money a member earns, either from selling items or from a money
 * boost event, with both routed through handleBooster. The boost is paid through addMoney, and
 * only after it succeeds does the member get the payout message, any cap notice and the MONEY_MADE
 * stat.
 */
package net.syneren.common.modules.modules.boosters.listeners;

import java.math.BigDecimal;

import net.syneren.common.Core;
import net.syneren.common.events.MemberMoneyBoostEvent;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ItemSell implements Listener {

    @EventHandler
    public void onMemberSellItemEvent(MemberSellItemEvent e) {
        handleBooster(e.getMember(), e.getTotalSellPrice(), e.getMaxMultiplier());
    }

    @EventHandler
    public void onMoneyBoost(MemberMoneyBoostEvent e) {
        // A max multiplier of -1 means the event sets no cap of its own.
        handleBooster(e.getMember(), e.getMoney(), -1);
    }

    private void handleBooster(Member m, double money, double maxMultiplier) {
        BoosterMember member = Members.getMember(m, BoosterMember.class);
        if (member == null) return;

        double originalMultiplier = member.getMultiplier(BoosterType.MONEY);
        if (originalMultiplier < 1) return;

        double multiplier = originalMultiplier;
        boolean notifyPlayer = false;

        // Caps the multiplier to the event's limit and records that the player must be told. For
        // example, a 10x booster on a sale allowing 4x pays at 4x.
        if (maxMultiplier != -1 && multiplier > maxMultiplier) {
            multiplier = maxMultiplier;
            notifyPlayer = true;
        }

        // Servers other than prison cap the money multiplier at 8x
        if (!Core.getInstance().getServerName().toLowerCase().contains("prison")) {
            if (multiplier > 8) {
                multiplier = 8;
                notifyPlayer = true;
            }
        }

        // The boost is the money times the multiplier, after any capping. For example, $100 at 3x
        // gives $300.
        double boost = money * multiplier;

        // Copies into final locals because the callback lambda can only capture effectively final
        // variables.
        boolean finalNotifyPlayer = notifyPlayer;
        double finalMultiplier = multiplier;
        member.addMoney(boost, result -> {
            if (!result) return;

            member.sendHoverMessage("&a&l+ $" + Util.format(boost) + " &7(" + finalMultiplier + "x extra money)", BoosterType.MONEY);
            if (finalNotifyPlayer) {
                member.msg("&c&l(!)&c Your sell multiplier has been limited from " + originalMultiplier + " to " + finalMultiplier);
            }
            if (member instanceof StatsMember) {
                ((StatsMember) member).addStat(CommonStats.MONEY_MADE, BigDecimal.valueOf(boost));
            }
        });
    }
}
