// Stand-in for Essentials' settings, read from its config.yml with Essentials' usual defaults.
package com.earth2me.essentials;

import java.math.BigDecimal;

import org.bukkit.configuration.file.FileConfiguration;

public class Settings implements ISettings {

    private final FileConfiguration config;

    public Settings(FileConfiguration config) {
        this.config = config;
    }

    @Override
    public String getCurrencySymbol() {
        // The whole string is returned here; Essentials keeps only its first character.
        return config.getString("currency-symbol", "$");
    }

    @Override
    public int getOversizedStackSize() {
        return config.getInt("oversized-stacksize", 64);
    }

    @Override
    public int getDefaultStackSize() {
        return config.getInt("default-stack-size", -1);
    }

    @Override
    public boolean allowUnsafeEnchantments() {
        return config.getBoolean("unsafe-enchantments", false);
    }

    @Override
    public boolean allowSilentJoinQuit() {
        return config.getBoolean("allow-silent-join-quit", false);
    }

    @Override
    public BigDecimal getStartingBalance() {
        return new BigDecimal(config.getString("starting-balance", "0"));
    }

    @Override
    public BigDecimal getMaxMoney() {
        return new BigDecimal(config.getString("max-money", "10000000000000"));
    }
}
