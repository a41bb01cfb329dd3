/*
 * Reads the player warp module's configuration into typed fields in load() and exposes each one
 * through a getter and a setter. Other code, such as SetPlayerWarpCommand, reads these values, so
 * load() has to run before they are used; until then every field holds null, false or 0. Many keys
 * carry a fallback in code, so a file without them still yields usable values. The two sort
 * markers have no fallback and depend on the defaults PlayerWarpModuleConfig registers. Setters
 * change only the in-memory copy and write nothing back to the file.
 */
package net.syneren.common.modules.modules.playerwarp.config;

import java.util.List;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.playerwarp.PlayerWarpModule;
import net.syneren.common.utils.config.ConfigItem;

/**
 * Tied to PlayerWarpModule through the type parameter; getConfig() supplies the configuration that
 * load() reads.
 */
public class PlayerWarpModuleSettings extends ModuleConfigSettings<PlayerWarpModule> {

    private String gamemode;
    /**
     * Table name for SetPlayerWarpCommand's insert; it is joined straight into the SQL text, so it
     * must be a valid table name.
     */
    private String table;
    /**
     * Used for a new warp only when the identifier options give an empty display name.
     */
    private String serverDisplayName;
    private boolean usingPolar;
    private boolean canSet;
    /**
     * An empty list lets warps be set in any world; a non-empty one limits /setplayerwarp to the
     * world names it lists.
     */
    private List<String> allowedWorlds;
    /**
     * selfWarpIcon may be the very same object as warpIcon; see load().
     */
    private ConfigItem warpIcon, selfWarpIcon, myWarpsIcon, allWarpsIcon, sortIcon, changeIcon, changeDescription, deleteWarp, advertiseWarp;

    private String mainGuiTitle, ownGuiTitle;

    private int mainGuiSize, ownGuiSize;

    private String sortSelected, sortNotSelected;

    private boolean usingLikes;

    private boolean usingAdvertisements;

    public PlayerWarpModuleSettings(PlayerWarpModule module) {
        super(module);
    }

    @Override
    public void load() {
        // The second argument applies when the key is absent from both the file and its registered
        // defaults.
        this.gamemode = getConfig().getString("settings.gamemode", "Survival");
        this.table = getConfig().getString("settings.table", "survival_warps");
        this.serverDisplayName = getConfig().getString("settings.server-display", "&cRed World");
        this.usingPolar = getConfig().getBoolean("settings.use-polar", true);
        this.canSet = getConfig().getBoolean("settings.can-set", true);
        // getStringList gives an empty list when the key is missing, which the command treats as
        // no world restriction.
        this.allowedWorlds = getConfig().getStringList("settings.allowed-worlds");
        // No fallback is passed, so a missing key reads as false.
        this.usingLikes = getConfig().getBoolean("settings.using-likes");
        this.usingAdvertisements = getConfig().getBoolean("settings.using-advertisements", false);
        // Each icon is read from the icon section by its sub-key; addItemToFile in
        // PlayerWarpModuleConfig provides defaults for these keys.
        this.warpIcon = new ConfigItem(getConfig().getConfigurationSection("icon"), "warp");
        // The config defaults add no icon.selfwarp, so unless the file sets it, selfWarpIcon is
        // the same ConfigItem object as warpIcon.
        this.selfWarpIcon = (getConfig().contains("icon.selfwarp") ? new ConfigItem(getConfig().getConfigurationSection("icon"), "selfwarp") : warpIcon);
        this.myWarpsIcon = new ConfigItem(getConfig().getConfigurationSection("icon"), "mywarps");
        this.allWarpsIcon =new ConfigItem(getConfig().getConfigurationSection("icon"), "allwarps");
        this.sortIcon = new ConfigItem(getConfig().getConfigurationSection("icon"), "sort");
        this.advertiseWarp = new ConfigItem(getConfig().getConfigurationSection("icon"), "advertise");
        this.deleteWarp = new ConfigItem(getConfig().getConfigurationSection("icon"), "delete-warp");
        this.changeDescription = new ConfigItem(getConfig().getConfigurationSection("icon"), "change-description");
        this.changeIcon = new ConfigItem(getConfig().getConfigurationSection("icon"), "change-icon");
        this.mainGuiTitle = getConfig().getString("gui.main-title", "Player Warps");
        this.ownGuiTitle = getConfig().getString("gui.own-title", "My Player Warps");
        this.mainGuiSize = getConfig().getInt("gui.main-size", 6);
        this.ownGuiSize = getConfig().getInt("gui.own-size", 6);
        // These two have no fallback in code; if neither the file nor the registered defaults hold
        // the key, the value is null.
        this.sortSelected = getConfig().getString("settings.sort-display.selected");
        this.sortNotSelected = getConfig().getString("settings.sort-display.not-selected");
    }

    public String getGamemode() {
        return gamemode;
    }

    public String getTable() {
        return table;
    }

    public String getServerDisplayName() {
        return serverDisplayName;
    }

    public boolean isUsingPolar() {
        return usingPolar;
    }

    public boolean isCanSet() {
        return canSet;
    }

    public List<String> getAllowedWorlds() {
        return allowedWorlds;
    }

    public ConfigItem getWarpIcon() {
        return warpIcon;
    }

    public ConfigItem getSelfWarpIcon() {
        return selfWarpIcon;
    }

    public ConfigItem getMyWarpsIcon() {
        return myWarpsIcon;
    }

    public ConfigItem getAllWarpsIcon() {
        return allWarpsIcon;
    }

    public ConfigItem getSortIcon() {
        return sortIcon;
    }

    public ConfigItem getChangeIcon() {
        return changeIcon;
    }

    public ConfigItem getChangeDescription() {
        return changeDescription;
    }

    public ConfigItem getDeleteWarp() {
        return deleteWarp;
    }

    public ConfigItem getAdvertiseWarp() {
        return advertiseWarp;
    }

    public String getMainGuiTitle() {
        return mainGuiTitle;
    }

    public String getOwnGuiTitle() {
        return ownGuiTitle;
    }

    public int getMainGuiSize() {
        return mainGuiSize;
    }

    public int getOwnGuiSize() {
        return ownGuiSize;
    }

    public String getSortSelected() {
        return sortSelected;
    }

    public String getSortNotSelected() {
        return sortNotSelected;
    }

    public boolean isUsingLikes() {
        return usingLikes;
    }

    public boolean isUsingAdvertisements() {
        return usingAdvertisements;
    }

    /**
     * Setters replace only the in-memory value; a later load() overwrites them all from the
     * configuration.
     */
    public void setGamemode(String gamemode) {
        this.gamemode = gamemode;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public void setServerDisplayName(String serverDisplayName) {
        this.serverDisplayName = serverDisplayName;
    }

    public void setUsingPolar(boolean usingPolar) {
        this.usingPolar = usingPolar;
    }

    public void setCanSet(boolean canSet) {
        this.canSet = canSet;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it are seen here too.
     */
    public void setAllowedWorlds(List<String> allowedWorlds) {
        this.allowedWorlds = allowedWorlds;
    }

    public void setWarpIcon(ConfigItem warpIcon) {
        this.warpIcon = warpIcon;
    }

    /**
     * Passing a separate item ends the sharing with warpIcon that load() may set up.
     */
    public void setSelfWarpIcon(ConfigItem selfWarpIcon) {
        this.selfWarpIcon = selfWarpIcon;
    }

    public void setMyWarpsIcon(ConfigItem myWarpsIcon) {
        this.myWarpsIcon = myWarpsIcon;
    }

    public void setAllWarpsIcon(ConfigItem allWarpsIcon) {
        this.allWarpsIcon = allWarpsIcon;
    }

    public void setSortIcon(ConfigItem sortIcon) {
        this.sortIcon = sortIcon;
    }

    public void setChangeIcon(ConfigItem changeIcon) {
        this.changeIcon = changeIcon;
    }

    public void setChangeDescription(ConfigItem changeDescription) {
        this.changeDescription = changeDescription;
    }

    public void setDeleteWarp(ConfigItem deleteWarp) {
        this.deleteWarp = deleteWarp;
    }

    public void setAdvertiseWarp(ConfigItem advertiseWarp) {
        this.advertiseWarp = advertiseWarp;
    }

    public void setMainGuiTitle(String mainGuiTitle) {
        this.mainGuiTitle = mainGuiTitle;
    }

    public void setOwnGuiTitle(String ownGuiTitle) {
        this.ownGuiTitle = ownGuiTitle;
    }

    /**
     * Sizes are stored as given, with no range check.
     */
    public void setMainGuiSize(int mainGuiSize) {
        this.mainGuiSize = mainGuiSize;
    }

    public void setOwnGuiSize(int ownGuiSize) {
        this.ownGuiSize = ownGuiSize;
    }

    public void setSortSelected(String sortSelected) {
        this.sortSelected = sortSelected;
    }

    public void setSortNotSelected(String sortNotSelected) {
        this.sortNotSelected = sortNotSelected;
    }

    public void setUsingLikes(boolean usingLikes) {
        this.usingLikes = usingLikes;
    }

    public void setUsingAdvertisements(boolean usingAdvertisements) {
        this.usingAdvertisements = usingAdvertisements;
    }
}
