/*
 * Records mobcoin purchases: each spend event adds its price to the coins-spent stat and its
 * amount to the items-bought stat of the spending member.
 */
package net.syneren.common.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.mobcoins.events.MobCoinsSpentEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class MobCoinsListener implements Listener {

    @EventHandler
    public void onMobCoinsSpend(MobCoinsSpentEvent event) {
        // The lookup uses the event's member rather than an entity, and both stats are skipped
        // together when it yields no stats member.
        StatsMember buyer = Members.getMember(event.getMember(), StatsMember.class);
        if (buyer != null) {
            buyer.addStat(CommonStats.MOBCOINS_SPENT, event.getPrice());
            buyer.addStat(CommonStats.TRANSFER_ITEMS_BOUGHT, event.getAmount());
        }
    }
}
