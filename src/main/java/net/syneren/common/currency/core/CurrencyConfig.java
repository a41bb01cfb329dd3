/*
 * Adds the currency module's default configuration: a logging switch, MySQL connection settings,
 * and a withdrawable and a listener flag for each registered currency. addDefault only supplies
 * defaults, so values already set in the file take precedence.
 */
package net.syneren.common.currency.core;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class CurrencyConfig extends ModuleConfig {

    public CurrencyConfig(CurrencyModule currencyModule) {
        super(currencyModule);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Without a CurrencyModule the file gets no defaults at all.
        CurrencyModule currencyModule = this.getModule(CurrencyModule.class);
        if (currencyModule == null) {
            return;
        }
        // Logging defaults are added only when no logging section exists, so existing values are
        // kept; the logger's database reads its connection from the mysql keys.
        if (!file.contains("logging")) {
            file.addDefault("logging.enabled", false);
        }
        if (!file.contains("mysql")) {
            file.addDefault("mysql.host", "localhost");
            file.addDefault("mysql.port", 3306);
            file.addDefault("mysql.database", "mc");
            file.addDefault("mysql.username", "mc");
            file.addDefault("mysql.password", "password");
        }

        for (Currency<?, ?> currency : currencyModule.getCurrencies()) {
            String currencyName = currency.getName();
            // Per-currency defaults are added only when the currency has no section yet; each
            // currency defaults to withdrawable with its listener on, except one named mobcoins in
            // any letter case, which defaults both to off.
            if (!file.contains("currency." + currencyName)) {
                boolean withdrawable = true;
                boolean listener = true;
                if (currencyName.equalsIgnoreCase("mobcoins")) {
                    withdrawable = false;
                    listener = false;
                }
                file.addDefault("currency." + currencyName + ".withdrawable", withdrawable);
                file.addDefault("currency." + currencyName + ".listener", listener);
            }
        }

    }

}
