// Stand-in for an Essentials trade: pays a sum of money to a user.
package com.earth2me.essentials;

import java.math.BigDecimal;

import net.ess3.api.MaxMoneyException;

public class Trade {

    private final BigDecimal money;

    public Trade(BigDecimal money, IEssentials ess) {
        this.money = money;
    }

    /**
     * Pays money only and ignores the overflow type, which Essentials' Trade uses for items that
     * do not fit.
     */
    public void pay(User user, OverflowType type) throws MaxMoneyException {
        if (money != null && money.signum() > 0) {
            user.setMoney(user.getMoney().add(money));
        }
    }

    public enum OverflowType {
        ABORT,
        DROP,
        RETURN
    }
}
