/*
 * Supplies the global currency module's defaults: a context list holding this server's name, the
 * shop title, and 3 rows.
 */
package net.syneren.common.modules.modules.globalcurrency;

import java.util.Arrays;
import java.util.Collections;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class GlobalCurrencyConfig extends ModuleConfig
{

    public GlobalCurrencyConfig(GlobalCurrencyModule module)
    {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file)
    {
        file.addDefault("context", Collections.singletonList(Core.getInstance().getServerName()));
        file.addDefault("title", "Global Currency Shop");
        file.addDefault("rows", 3);

        // Written with set only when absent, so the message list is stored as a real value and an
        // existing list is never overwritten.
        if (!file.contains("command-messages"))
        {
            file.set("command-messages", Arrays.asList("", "&e&l(!)&e Your current Gold Balance: &f{globalcurrency_balance}", ""));
        }
    }

}
