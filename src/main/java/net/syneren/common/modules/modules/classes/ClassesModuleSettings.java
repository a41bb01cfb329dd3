/*
 * Holds the module-wide settings read from the classes config: GUI names and sizes, cost text
 * templates, default icon builders for each class state and for the upgrade screens, and a
 * force-save flag. loadSettings must run before class parsing, because ClassesModule.loadConfig
 * takes the default icons from here to build each class's icons. Apart from loadSettings, the
 * members are plain getters and setters with no checks.
 */
package net.syneren.common.modules.modules.classes;

import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.item.ItemBuilder;

public class ClassesModuleSettings
{
    private String className;
    private int rows;
    private int pageSize;

    private String guiName;
    private String upgradeGuiName;

    private String costsTitle;
    private String costsDisplay;

    /**
     * These four act as per-class defaults: loadConfig passes disabled and locked as they are, and
     * gives unlocked and cooldown a class icon's material when one is set.
     */
    private ItemBuilder disabledIcon;
    private ItemBuilder lockedIcon;
    private ItemBuilder unlockedIcon;
    private ItemBuilder cooldownIcon;
    private ItemBuilder upgradeIcon;
    /**
     * Used as the starting icons for leveled classes only.
     */
    private ItemBuilder doUpgradeIcon;
    private ItemBuilder noUpgradeIcon;

    private ItemBuilder confirmUpgradeIcon;
    private ItemBuilder cancelUpgradeIcon;

    private boolean forceSave;

    public void loadSettings(Config config)
    {
        // className is the only string read with an explicit fallback ("Class"); the other keys
        // rely on the defaults in ClassesModuleConfig.
        setClassName(config.getString("className", "Class"));
        setRows(config.getInt("rows"));
        setPageSize(config.getInt("pageSize"));

        setGuiName(config.getString("gui-name"));
        setCostsDisplay(config.getString("costs.display"));
        setCostsTitle(config.getString("costs.title"));
        setUpgradeGuiName(config.getString("upgrade-gui-name"));

        // The empty path reads each icon at the file root, e.g. "icon-disabled.material". Casting
        // null to ItemBuilder picks the overload that takes a builder as its third argument.
        setDisabledIcon(config.getConfigItemBuilder("", "icon-disabled", (ItemBuilder) null));
        setLockedIcon(config.getConfigItemBuilder("", "icon-locked", (ItemBuilder) null));
        setUnlockedIcon(config.getConfigItemBuilder("", "icon-unlocked", (ItemBuilder) null));
        setCooldownIcon(config.getConfigItemBuilder("", "icon-cooldown", (ItemBuilder) null));
        setUpgradeIcon(config.getConfigItemBuilder("", "icon-upgrade", (ItemBuilder) null));
        setDoUpgradeIcon(config.getConfigItemBuilder("", "icon-do-upgrade", (ItemBuilder) null));
        setNoUpgradeIcon(config.getConfigItemBuilder("", "icon-no-upgrade", (ItemBuilder) null));
        setConfirmUpgradeIcon(config.getConfigItemBuilder("", "icon-confirm-upgrade", (ItemBuilder) null));
        setCancelUpgradeIcon(config.getConfigItemBuilder("", "icon-cancel-upgrade", (ItemBuilder) null));

        // This key sits under "settings." and has no default in ClassesModuleConfig, so when it is
        // absent the stored value is false.
        setForceSave(config.getBoolean("settings.force-save", false));
    }

    public String getClassName()
    {
        return className;
    }

    public int getRows()
    {
        return rows;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public String getGuiName()
    {
        return guiName;
    }

    public String getUpgradeGuiName()
    {
        return upgradeGuiName;
    }

    public String getCostsTitle()
    {
        return costsTitle;
    }

    public String getCostsDisplay()
    {
        return costsDisplay;
    }

    public ItemBuilder getDisabledIcon()
    {
        return disabledIcon;
    }

    public ItemBuilder getLockedIcon()
    {
        return lockedIcon;
    }

    public ItemBuilder getUnlockedIcon()
    {
        return unlockedIcon;
    }

    public ItemBuilder getCooldownIcon()
    {
        return cooldownIcon;
    }

    public ItemBuilder getUpgradeIcon()
    {
        return upgradeIcon;
    }

    public ItemBuilder getDoUpgradeIcon()
    {
        return doUpgradeIcon;
    }

    public ItemBuilder getNoUpgradeIcon()
    {
        return noUpgradeIcon;
    }

    public ItemBuilder getConfirmUpgradeIcon()
    {
        return confirmUpgradeIcon;
    }

    public ItemBuilder getCancelUpgradeIcon()
    {
        return cancelUpgradeIcon;
    }

    /**
     * Reflects settings.force-save as of the most recent loadSettings call.
     */
    public boolean isForceSave()
    {
        return forceSave;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    /**
     * Any int is stored without checks; no range is enforced here.
     */
    public void setRows(int rows)
    {
        this.rows = rows;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setGuiName(String guiName)
    {
        this.guiName = guiName;
    }

    public void setUpgradeGuiName(String upgradeGuiName)
    {
        this.upgradeGuiName = upgradeGuiName;
    }

    public void setCostsTitle(String costsTitle)
    {
        this.costsTitle = costsTitle;
    }

    public void setCostsDisplay(String costsDisplay)
    {
        this.costsDisplay = costsDisplay;
    }

    public void setDisabledIcon(ItemBuilder disabledIcon)
    {
        this.disabledIcon = disabledIcon;
    }

    public void setLockedIcon(ItemBuilder lockedIcon)
    {
        this.lockedIcon = lockedIcon;
    }

    public void setUnlockedIcon(ItemBuilder unlockedIcon)
    {
        this.unlockedIcon = unlockedIcon;
    }

    public void setCooldownIcon(ItemBuilder cooldownIcon)
    {
        this.cooldownIcon = cooldownIcon;
    }

    public void setUpgradeIcon(ItemBuilder upgradeIcon)
    {
        this.upgradeIcon = upgradeIcon;
    }

    public void setDoUpgradeIcon(ItemBuilder doUpgradeIcon)
    {
        this.doUpgradeIcon = doUpgradeIcon;
    }

    public void setNoUpgradeIcon(ItemBuilder noUpgradeIcon)
    {
        this.noUpgradeIcon = noUpgradeIcon;
    }

    public void setConfirmUpgradeIcon(ItemBuilder confirmUpgradeIcon)
    {
        this.confirmUpgradeIcon = confirmUpgradeIcon;
    }

    public void setCancelUpgradeIcon(ItemBuilder cancelUpgradeIcon)
    {
        this.cancelUpgradeIcon = cancelUpgradeIcon;
    }

    public void setForceSave(boolean forceSave)
    {
        this.forceSave = forceSave;
    }
}
