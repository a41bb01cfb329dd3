/*
 * Default methods that enforce a per-member daily trade cap, built on the Member permission list
 * and a PhysicalShopMemberData record. The cap comes from permissions of the form
 * grizzly.trader.limit.<n> or grizzly.trader.limit.<shop>.<n>. The purchases left subtract the
 * stored todayTrades only when the stored last purchase falls on today's day of year. makeTrade
 * checks that allowance before it updates the counters in the same data record.
 */
package net.syneren.common.modules.modules.physicalshop.model;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.Locale;
import java.util.TimeZone;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

import org.bukkit.permissions.PermissionAttachmentInfo;

public interface PhysicalShopMember extends Member {
    PhysicalShopMemberData getPhysicalShopMemberData();

    void setPhysicalShopMemberData(PhysicalShopMemberData data);

    /**
     * A shop-specific permission wins over a generic one: once one is found, generic ones are
     * skipped, and a specific one met later overwrites an amount a generic one set earlier. The
     * shop name is lowercased with Locale.ROOT and stripped of spaces, so shop "Gem Market"
     * matches grizzly.trader.limit.gemmarket.5. With that permission and grizzly.trader.limit.3,
     * the result is 5 in either order; with neither, it is 1.
     */
    default int getDailyPurchaseLimit(PhysicalShop shop) {
        int amount = 1;
        boolean foundSpecific = false;
        for (PermissionAttachmentInfo perms : getEffectivePermissions()) {
            if (perms.getPermission().startsWith("grizzly.trader.limit." + shop.getName().toLowerCase(Locale.ROOT).replace(" ", "") + ".")) {
                String[] spl = perms.getPermission().split("grizzly.trader.limit." + shop.getName().toLowerCase(Locale.ROOT).replace(" ", "") + ".");
                if (spl.length > 1) {
                    amount = Util.parseInt(spl[1], 1);
                    foundSpecific = true;
                }
            }
            // Remainders holding a dot, like another shop's gemmarket.5, are skipped, so only a
            // bare grizzly.trader.limit.<n> counts here; with several matches, the last one
            // iterated wins.
            if (!foundSpecific && perms.getPermission().startsWith("grizzly.trader.limit.")) {
                String[] spl = perms.getPermission().split("grizzly.trader.limit.");
                if (spl.length > 1 && !spl[1].contains(".")) {
                    amount = Util.parseInt(spl[1], 1);
                }
            }
        }

        return amount;
    }

    /**
     * Reads only the generic permission and ignores shop-specific ones, starting from 1.
     */
    default int getDailyPurchaseLimit() {
        int amount = 1;
        for (PermissionAttachmentInfo perms : getEffectivePermissions()) {
            if (perms.getPermission().startsWith("grizzly.trader.limit.")) {
                String[] spl = perms.getPermission().split("grizzly.trader.limit.");
                if (spl.length > 1 && !spl[1].contains(".")) {
                    amount = Util.parseInt(spl[1], 1);
                }
            }
        }

        return amount;
    }

    /**
     * A count stored on an earlier day is stale, so the full limit is returned. Otherwise a limit
     * of 3 with todayTrades 2 leaves 1, and a count above the limit is floored at 0.
     */
    default int getDailyPurchasesLeft() {
        int dailyPurchaseLimit = getDailyPurchaseLimit();
        if (isLastTradeToday()) {
            return (int) Math.max(0, dailyPurchaseLimit - getPhysicalShopMemberData().getTodayTrades());
        } else {
            return dailyPurchaseLimit;
        }
    }

    default int getDailyPurchasesLeft(PhysicalShop shop) {
        int dailyPurchaseLimit = getDailyPurchaseLimit(shop);
        if (isLastTradeToday()) {
            return (int) Math.max(0, dailyPurchaseLimit - getPhysicalShopMemberData().getTodayTrades());
        } else {
            return dailyPurchaseLimit;
        }
    }

    /**
     * isLastTradeToday must run before setLastPurchase: stamping the current time first would make
     * every purchase look like one from today and keep counting on a stale total. On a new day
     * todayTrades restarts at 1.
     */
    default boolean makeTrade() {
        if (getDailyPurchasesLeft() <= 0) {
            return false;
        } else {
            if (isLastTradeToday()) {
                getPhysicalShopMemberData().setTodayTrades(getPhysicalShopMemberData().getTodayTrades() + 1);
            } else {
                getPhysicalShopMemberData().setTodayTrades(1);
            }
            getPhysicalShopMemberData().setLastPurchase(System.currentTimeMillis());
            getPhysicalShopMemberData().setTotalTrades(getPhysicalShopMemberData().getTotalTrades() + 1);
            return true;
        }
    }

    /**
     * Uses the shop's limit, but todayTrades is one counter per member, so trades at every shop
     * draw on the same count.
     */
    default boolean makeTrade(PhysicalShop shop) {
        if (getDailyPurchasesLeft(shop) <= 0) {
            return false;
        } else {
            if (isLastTradeToday()) {
                getPhysicalShopMemberData().setTodayTrades(getPhysicalShopMemberData().getTodayTrades() + 1);
            } else {
                getPhysicalShopMemberData().setTodayTrades(1);
            }
            getPhysicalShopMemberData().setLastPurchase(System.currentTimeMillis());
            getPhysicalShopMemberData().setTotalTrades(getPhysicalShopMemberData().getTotalTrades() + 1);
            return true;
        }
    }

    /**
     * Converts the stored epoch milliseconds to a local date-time in the JVM default zone.
     */
    default LocalDateTime getLastTradeDay() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(getPhysicalShopMemberData().getLastPurchase()), TimeZone.getDefault().toZoneId());
    }

    /**
     * Compares only the day of year of now and of the last purchase.
     */
    default boolean isLastTradeToday() {
        return LocalDateTime.now().getDayOfYear() == getLastTradeDay().getDayOfYear();
    }
}
