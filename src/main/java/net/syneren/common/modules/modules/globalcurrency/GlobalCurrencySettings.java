/*
 * Holds the global currency options read from the module config: allowed contexts, shop title and
 * rows, dummy items, command messages, force-disable, and sale values. loadSettings refreshes
 * them, and the module's remote options may later replace sale, sale name and force-disable
 * through the setters. isRightContext checks a context name against the allowed list.
 */
package net.syneren.common.modules.modules.globalcurrency;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.Nullable;

public class GlobalCurrencySettings
{

    private List<String> context;
    private String title;
    private int rows;

    private List<ConfigItem> dummyItems = new ArrayList<>();
    private List<String> commandMessages;

    private boolean forceDisabled;
    /**
     * Stores -1 when no sale is configured. The config value is read as an int, so fractional
     * sales come only through setSale.
     */
    private double sale;
    private String saleName;

    public void loadSettings(Config config)
    {
        this.context = config.getStringList("context");
        this.title = config.getString("title");
        this.rows = config.getInt("rows");

        this.forceDisabled = config.getBoolean("forceDisabled", false);
        this.sale = config.getInt("sale", -1);
        this.saleName = config.getString("saleName", null);

        // Cleared and reread on every load. A dummy item that fails to build is skipped silently,
        // and the rest still load.
        dummyItems.clear();

        if (config.contains("dummy-items"))
        {
            ConfigurationSection dummySection = config.getConfigurationSection("dummy-items");

            for (String index : dummySection.getKeys(false))
            {
                try
                {
                    ConfigItem dummyItem = new ConfigItem(dummySection, index);
                    getDummyItems().add(dummyItem);
                } catch (Exception ignored) {}
            }
        }

        // Only replaced when the key exists. Otherwise the previous load's list stays, which is
        // null on the first load.
        if (config.contains("command-messages"))
        {
            this.commandMessages = config.getConfig().getStringList("command-messages");
        }

    }

    /**
     * A null context always matches. Otherwise the match ignores case: with contexts ["Factions"],
     * "factions" returns true and "skyblock" returns false.
     */
    public boolean isRightContext(@Nullable String context)
    {
        if (context == null)
        {
            return true;
        }

        List<String> contexts = getContext();

        // No configured context list means nothing but null matches.
        if (contexts != null)
        {
            for (String s : contexts)
            {
                if (s.equalsIgnoreCase(context))
                {
                    return true;
                }
            }
        }

        return false;
    }

    public List<String> getContext()
    {
        return context;
    }

    public String getTitle()
    {
        return title;
    }

    public int getRows()
    {
        return rows;
    }

    public List<ConfigItem> getDummyItems()
    {
        return dummyItems;
    }

    public List<String> getCommandMessages()
    {
        return commandMessages;
    }

    public boolean isForceDisabled()
    {
        return forceDisabled;
    }

    public double getSale()
    {
        return sale;
    }

    public String getSaleName()
    {
        return saleName;
    }

    public void setContext(List<String> context)
    {
        this.context = context;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setRows(int rows)
    {
        this.rows = rows;
    }

    public void setDummyItems(List<ConfigItem> dummyItems)
    {
        this.dummyItems = dummyItems;
    }

    public void setCommandMessages(List<String> commandMessages)
    {
        this.commandMessages = commandMessages;
    }

    public void setForceDisabled(boolean forceDisabled)
    {
        this.forceDisabled = forceDisabled;
    }

    public void setSale(double sale)
    {
        this.sale = sale;
    }

    public void setSaleName(String saleName)
    {
        this.saleName = saleName;
    }
}
