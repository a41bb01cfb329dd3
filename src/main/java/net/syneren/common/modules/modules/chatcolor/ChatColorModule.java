/*
 * Ties the chat color feature together: enabling registers both commands and the chat listener,
 * then loadConfig reads the menu layout, lore, locked icon and per-color items into fields that
 * ChatColorCommand and PlayerChatListener read through the getters. The static ENABLED flag
 * mirrors whether the module is on. The permission and item hooks live in a replaceable
 * ChatColorModuleAPI, so other code can swap them with setColorModuleAPI.
 */
package net.syneren.common.modules.modules.chatcolor;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.EnumUtil;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;

public class ChatColorModule extends CommonModule
{
    public static boolean ENABLED;

    /**
     * Anonymous implementation that keeps every default method of the interface.
     */
    private ChatColorModuleAPI colorModuleAPI = new ChatColorModuleAPI()
    {
    };

    private int rows;
    private String title;
    private final List<ConfigItem> dummyItems = Lists.newArrayList();
    private List<String> customItemLore = Lists.newArrayList();
    private List<String> unlockedLore = Lists.newArrayList();
    private final List<ChatColorConfigItem> colorConfigItems = Lists.newArrayList();
    private ConfigItem lockedItem;

    @Override
    public ModuleConfig setupConfig()
    {
        return new ChatColorConfig( this );
    }

    @Override
    public void onEnable()
    {
        this.registerCommand( new AdminChatColorCommand( this ) );
        this.registerCommand( new ChatColorCommand( this ) );
        this.registerListener( new PlayerChatListener( this ) );

        // Config is loaded after registration and before ENABLED is set, so the flag only turns
        // true once the fields are filled.
        this.loadConfig();

        this.log( "enabled" );

        ENABLED = true;
    }


    @Override
    public void loadConfig()
    {
        Config config = this.getConfig();

        // Defaults of 5 rows and a fixed title apply when the keys are absent.
        this.rows = config.getInt( "menu.rows", 5 );
        this.title = config.getString( "menu.title", "Select your Chat Color" );

        // Cleared on every load so a reload rebuilds the list instead of appending duplicates;
        // dummyItems is cleared the same way below.
        this.colorConfigItems.clear();

        // lockedItem, unlockedLore and customItemLore are only assigned when their keys exist, so
        // on reload a removed key leaves the previous value in place.
        if ( config.contains( "menu.locked-icon" ) )
        {
            this.lockedItem = new ConfigItem( config.getConfigurationSection( "menu" ), "locked-icon" );
        }

        if ( config.contains( "menu.unlocked-icon" ) )
        {
            this.unlockedLore = config.getStringList( "menu.unlocked-icon" );
        }

        if ( config.contains( "menu.color-items" ) )
        {
            ConfigurationSection section = config.getConfigurationSection( "menu.color-items" );

            if ( section != null )
            {
                for ( String key : section.getKeys( false ) )
                {
                    // Errors are caught per key: a bad entry is logged and skipped while the
                    // remaining entries still load.
                    try
                    {
                        String path = "menu.color-items." + key + ".";

                        ChatColorConfigItem chatColorConfigItem = new ChatColorConfigItem();

                        chatColorConfigItem.setConfigKey( key );

                        // Uppercased with Locale.ROOT so an entry such as "dark_red" resolves to
                        // DARK_RED regardless of the server's default locale.
                        String configString = this.getConfigString( path, "chat-color" ).toUpperCase( Locale.ROOT );

                        ChatColor chatColor = EnumUtil.valueOf( ChatColor.class, configString );

                        if ( chatColor == null )
                        {
                            throw new ConfigItemNotFoundException( "cannot find chatColor"
                                    + configString
                                    + ", available: " + Arrays.toString( ChatColor.values() ) );
                        }

                        chatColorConfigItem.setColor( chatColor );

                        ConfigItem item = this.getConfigItem( path, "item" );

                        // A slot of 0 is rejected, so color items can only occupy slots from 1
                        // upward.
                        if ( item.getSlot() == 0 )
                        {
                            throw new ConfigItemNotFoundException( "cannot find slot for " + path );
                        }

                        chatColorConfigItem.setConfigItem( item );

                        this.colorConfigItems.add( chatColorConfigItem );
                    } catch ( ConfigItemNotFoundException ex )
                    {
                        this.error( ex.getMessage() );
                    }
                }
            }
        }

        this.dummyItems.clear();

        for ( String key : config.getConfigurationSection( "menu.items" ).getKeys( false ) )
        {
            ConfigItem configItem = new ConfigItem( config.getConfigurationSection( "menu.items" ), key );

            this.dummyItems.add( configItem );
        }

        if ( config.contains( "menu.custom-lore" ) )
        {
            this.customItemLore = config.getStringList( "menu.custom-lore" );
        }

        // The count covers only the entries under "menu.items", not the color items.
        this.log( "Added " + this.dummyItems.size() + " ChatColor menu items" );
    }

    @Override
    public void onDisable()
    {
        ENABLED = false;
    }

    public int getRows()
    {
        return this.rows;
    }

    public String getTitle()
    {
        return this.title;
    }

    public List<ConfigItem> getDummyItems()
    {
        return this.dummyItems;
    }

    public List<String> getCustomItemLore()
    {
        return this.customItemLore;
    }

    public List<String> getUnlockedLore()
    {
        return this.unlockedLore;
    }

    public List<ChatColorConfigItem> getColorConfigItems()
    {
        return this.colorConfigItems;
    }

    public ConfigItem getLockedItem()
    {
        return this.lockedItem;
    }

    public ChatColorModuleAPI getColorModuleAPI()
    {
        return this.colorModuleAPI;
    }

    public void setColorModuleAPI( ChatColorModuleAPI colorModuleAPI )
    {
        this.colorModuleAPI = colorModuleAPI;
    }
}
