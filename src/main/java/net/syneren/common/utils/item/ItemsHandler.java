/*
 * Holds a lazily created shared handler that owns the items config, caches the next-page and
 * previous-page button entries read from it, and registers an adminitems command whose only
 * subcommand is a reload bound to this handler. The constructor creates the config before
 * loadConfig, which reads through getConfig, and registers the command last.
 */
package net.syneren.common.utils.item;

import net.syneren.common.Core;
import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.subcommands.ReloadSubCommand;
import net.syneren.common.core.Reloadable;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.logging.Logger;

public class ItemsHandler implements Reloadable {

    // Singleton
    private static ItemsHandler INSTANCE;
    public static ItemsHandler getInstance() {
        if (INSTANCE == null)
            synchronized(ItemsHandler.class) {
                INSTANCE = new ItemsHandler();
            }
        return INSTANCE;
    }

    private final ItemsConfig config;
    
    private ConfigItem nextItem;
    private ConfigItem previousItem;
    
    public ItemsHandler() {
        this.config = new ItemsConfig();
        
        loadConfig();

        // Registration runs once per constructed handler, so each new instance adds another
        // command.
        Core.getInstance().registerCommand(new AdminItemsReload(this));
    }
    
    @Override
    public void loadConfig() {
        try {
            // If next-item throws, previous-item is not read; both fields then keep their earlier
            // values, null on the first load.
            nextItem = getConfig().getConfigItem("next-item", "");
            previousItem = getConfig().getConfigItem("previous-item", "");
        } catch (ConfigItemNotFoundException e) {
            Logger.red("Could not load item in ItemsHandler " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void reloadConfig() {
        // Only the file is reloaded here; the cached button items change only when loadConfig
        // runs.
        getConfig().reloadConfig();
    }

    public ItemsConfig getConfig() {
        return config;
    }
    
    public ConfigItem getNextItem() {
        return nextItem;
    }
    
    public ConfigItem getPreviousItem() {
        return previousItem;
    }
    
    static class AdminItemsReload extends AbstractSubCommandExecutor<Member, SubCommand<Member>> {

        public AdminItemsReload(ItemsHandler handler) {
            super("adminitems");

            registerCommand(new ReloadSubCommand(this, handler));
        }

        @Override
        public String getBasePermission() {
            return "grizzly.admin.";
        }
    }
    
}
