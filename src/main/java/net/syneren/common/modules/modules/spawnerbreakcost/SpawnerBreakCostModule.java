/*
 * Charges a member for breaking a spawner. On enable it loads the per-level cost from config and
 * then registers itself as a listener. Each spawner break event that reaches it is priced by the
 * number of levels the break removes. A member short of money has the event cancelled and is sent
 * the price; anyone else has the money taken and is sent a receipt.
 */
package net.syneren.common.modules.modules.spawnerbreakcost;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.spawners.events.SpawnerBreakEvent;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Breaking a spawner costs money: "cost" for each spawner level the break removes. Without the
 * money the break is refused.
 */
public class SpawnerBreakCostModule extends CommonModule implements Listener {

    private double cost;

    @Override
    public ModuleConfig setupConfig() {
        return new SpawnerBreakCostConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerListener(this);
    }

    @Override
    public void loadConfig() {
        // onEnable calls this before registering the listener, so the first break event already
        // sees the configured cost.
        cost = getConfig().getDouble("cost");
    }

    /**
     * HIGH priority with ignoreCancelled means a break that an earlier handler already cancelled
     * is neither charged nor messaged.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onSpawnerBreak(SpawnerBreakEvent e) {
        Member member = e.getMember();
        // A break with no member, or any break while the cost is zero or below, passes through
        // untouched and free.
        if (member == null || cost <= 0) {
            return;
        }

        // For example, a cost of 10000 with a level decrease of 3 gives a price of 30000.
        double price = cost * e.getSpawnerLevelDecrease();
        if (!member.hasMoney(price)) {
            e.setCancelled(true);
            member.msg("&c&l(!)&c You need &e$" + Util.format(price) + "&c to break this spawner.");
            return;
        }

        // Money is taken only after the balance check succeeds, and this handler leaves the event
        // uncancelled so the break goes ahead.
        member.removeMoney(price);
        member.msg("&a&l(!)&a You paid &e$" + Util.format(price) + "&a to break this spawner.");
    }
}
