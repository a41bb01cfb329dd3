/*
 * On each player death, moves a share of the victim's balance to the killer for every active
 * kill-money entry. Handling stops early if the victim has no member, has a balance of zero or
 * less, or has no killer member. The balance is read once before the loop, so each entry takes its
 * share of the original balance. For example, two active 10% entries each take 10% of it rather
 * than compounding. Each transfer runs as nested callbacks: check funds, remove them, then credit
 * the killer, send both messages and optionally give the item.
 */
package net.syneren.common.modules.modules.killmoney.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.killmoney.KillMoneyModule;
import net.syneren.common.modules.modules.killmoney.objects.KillMoney;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class KillListener implements Listener {
    private final KillMoneyModule module;

    public KillListener(KillMoneyModule module) {
        this.module = module;
    }

    @EventHandler
    public void onKill(PlayerDeathEvent event) {
        Member member = Members.getMember(event.getEntity());
        if(member == null)
            return;
        double balance = member.getBalance();
        if(balance <= 0)
            return;
        Member killer = Members.getMember(member.getKiller());
        if(killer == null)
            return;
        for(KillMoney entry : module.getEntries()) {
            if(!entry.isActive())
                continue;
            double percentage = entry.getPercentage();
            // For example, a balance of 2500 at percentage 10 gives 2500 / 100 * 10 = 250 before
            // rounding to 2 places.
            double money = Util.round(((balance / 100) * percentage), 2);
            member.hasMoney(money, success -> {
                if(!success) return;
                // The killer is credited only after the removal reports success, so a failed take
                // never adds money.
                member.removeMoney(money, take -> {
                    if(!take) return;
                    killer.addMoney(money);
                    entry.sendKillerMessage(killer, member, money);
                    entry.sendPlayerMessage(member, killer, money);
                    if(entry.isGiveItem())
                        killer.giveItem(entry.getItem(money, member));
                });
            });
        }
    }

}
