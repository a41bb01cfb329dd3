/*
 * Loads kill-money entries from the module config and connects the death listener and the admin
 * command. onEnable registers both, then calls loadConfig to fill the entry list that the listener
 * reads on every death. loadConfig turns each child key under "killmoney" into one KillMoney. An
 * entry is skipped with an error log when a field is missing, its percentage is outside 0 to 100,
 * or it throws any other exception.
 */
package net.syneren.common.modules.modules.killmoney;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.killmoney.commands.KillMoneyCommand;
import net.syneren.common.modules.modules.killmoney.listeners.KillListener;
import net.syneren.common.modules.modules.killmoney.objects.KillMoney;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

public class KillMoneyModule extends CommonModule {

    /**
     * Read by KillListener on each death; loadConfig swaps in a new list rather than editing this
     * one.
     */
    private List<KillMoney> entries = new ArrayList<>();


    @Override
    public ModuleConfig setupConfig() {
        return new KillMoneyConfig(this);
    }

    @Override
    public void onEnable() {
        registerListener(new KillListener(this));
        registerCommand(new KillMoneyCommand(this));
        loadConfig();
        log("enabled");
    }

    @Override
    public void loadConfig() {
        // A fresh list comes first, so a reload that finds no "killmoney" section leaves no active
        // entries.
        setEntries(new ArrayList<>());
        Config config = getConfig();
        if(!config.contains("killmoney"))
            return;
        for(String section : config.getConfigurationSection("killmoney").getKeys(false)) {
            try {
                String path = "killmoney." + section + ".";
                KillMoney killMoney = new KillMoney();
                killMoney.setName(getConfigString(path, "name"));
                killMoney.setActive(getConfigBoolean(path, "active"));
                killMoney.setPercentage(getConfigDouble(path, "percentage", 999999));
                killMoney.setKillerMessage(getConfigString(path, "killer-message"));
                killMoney.setPlayerMessage(getConfigString(path, "player-message"));
                boolean giveItem = getConfigBoolean(path, "give-item");
                killMoney.setGiveItem(giveItem);
                // The item is read only when give-item is true; otherwise it stays null, and
                // KillListener asks for the item only when isGiveItem is true.
                if(giveItem)
                    killMoney.setItem(new ConfigItem(config, path + "item"));
                double percentage = killMoney.getPercentage();
                // The check runs after the entry is built, and a failing entry is never added; for
                // example 150 or -5 is logged and skipped, while 0 and 100 are accepted.
                if(percentage < 0 || percentage > 100) {
                    error("Could not load percentage of " + section +" because percentage is invalid (" + percentage + ")");
                    continue;
                }
                getEntries().add(killMoney);
            } catch (ConfigItemNotFoundException e) {
                 // A missing field skips only this entry; the loop goes on with the next section.
                 error(e.getMessage());
            } catch (Exception e) {
                error("Invalid booster was found in killmoney.yml (" + section + ")");
                e.printStackTrace();
            }
        }
    }

    public List<KillMoney> getEntries() {
        return entries;
    }

    public void setEntries(List<KillMoney> entries) {
        this.entries = entries;
    }
}
