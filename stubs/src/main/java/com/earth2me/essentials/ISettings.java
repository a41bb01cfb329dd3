// Stand-in for Essentials' settings.
package com.earth2me.essentials;

import java.math.BigDecimal;

public interface ISettings {

    String getCurrencySymbol();

    int getOversizedStackSize();

    int getDefaultStackSize();

    boolean allowUnsafeEnchantments();

    boolean allowSilentJoinQuit();

    BigDecimal getStartingBalance();

    BigDecimal getMaxMoney();
}
