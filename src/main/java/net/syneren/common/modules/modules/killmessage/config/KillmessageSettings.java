/*
 * Holds the kill message module's GUI text, lore and toggle settings. load() reads them from the
 * module config into fields, and the getters serve them from there. load() reads the same paths
 * that KillmessageConfig seeds, so both must agree on key names. The two toggle values are read
 * from top-level keys with inline defaults, because that config never writes them.
 */
package net.syneren.common.modules.modules.killmessage.config;

import java.util.List;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.killmessage.KillmessageModule;

public class KillmessageSettings extends ModuleConfigSettings<KillmessageModule> {

    private String guiName;
    private String primaryColorGuiName;
    private String secondaryColorGuiName;
    /**
     * Lore lists come from getStringList, which yields an empty list rather than null when the key
     * is missing.
     */
    private List<String> selectLore;
    private List<String> lockedLore;
    private List<String> selectedLore;
    private String colorSelectLore;
    private String colorLockedLore;
    private String colorSelectedLore;
    /**
     * Seeded as " with {primary}{killer_item}", leading space included.
     */
    private String killerItem;
    /**
     * Read from "use-toggle-command" at the config root, not under killMessages, and false when
     * absent.
     */
    private boolean useToggleCommand;
    /**
     * Falls back to an inline message containing a {status} token when "toggle-message" is
     * missing.
     */
    private String toggleMessage;

    public KillmessageSettings(KillmessageModule module) {
        super(module);
    }

    @Override
    public void load() {
        // Single-string values use getString without a default, so each is null if neither the
        // file nor its defaults has the key.
        this.setGuiName(this.getConfig().getString("killMessages.gui.title"));
        this.setPrimaryColorGuiName(this.getConfig().getString("killMessages.color-primary-gui.title"));
        this.setSecondaryColorGuiName(this.getConfig().getString("killMessages.color-secondary-gui.title"));
        this.setKillerItem(this.getConfig().getString("killMessages.format-killeritem"));
        this.setSelectLore(this.getConfig().getStringList("killMessages.gui.select-lore"));
        this.setLockedLore(this.getConfig().getStringList("killMessages.gui.locked-lore"));
        this.setSelectedLore(this.getConfig().getStringList("killMessages.gui.selected-lore"));
        // The three color lore values are single strings, unlike the three lore lists above,
        // matching how the config seeds them.
        this.setColorSelectLore(this.getConfig().getString("killMessages.gui.select-color-lore"));
        this.setColorLockedLore(this.getConfig().getString("killMessages.gui.locked-color-lore"));
        this.setColorSelectedLore(this.getConfig().getString("killMessages.gui.selected-color-lore"));
        this.setUseToggleCommand(this.getConfig().getBoolean("use-toggle-command", false));
        this.setToggleMessage(this.getConfig().getString("toggle-message", "&e&lPractice &8► Receiving Victory Messages is now {status}&7."));
        this.loadMessages();
    }

    public String getGuiName() {
        return guiName;
    }

    public String getPrimaryColorGuiName() {
        return primaryColorGuiName;
    }

    public String getSecondaryColorGuiName() {
        return secondaryColorGuiName;
    }

    public List<String> getSelectLore() {
        return selectLore;
    }

    public List<String> getLockedLore() {
        return lockedLore;
    }

    public List<String> getSelectedLore() {
        return selectedLore;
    }

    public String getColorSelectLore() {
        return colorSelectLore;
    }

    public String getColorLockedLore() {
        return colorLockedLore;
    }

    public String getColorSelectedLore() {
        return colorSelectedLore;
    }

    public String getKillerItem() {
        return killerItem;
    }

    public boolean isUseToggleCommand() {
        return useToggleCommand;
    }

    public String getToggleMessage() {
        return toggleMessage;
    }

    public void setGuiName(String guiName) {
        this.guiName = guiName;
    }

    public void setPrimaryColorGuiName(String primaryColorGuiName) {
        this.primaryColorGuiName = primaryColorGuiName;
    }

    public void setSecondaryColorGuiName(String secondaryColorGuiName) {
        this.secondaryColorGuiName = secondaryColorGuiName;
    }

    public void setSelectLore(List<String> selectLore) {
        this.selectLore = selectLore;
    }

    public void setLockedLore(List<String> lockedLore) {
        this.lockedLore = lockedLore;
    }

    public void setSelectedLore(List<String> selectedLore) {
        this.selectedLore = selectedLore;
    }

    public void setColorSelectLore(String colorSelectLore) {
        this.colorSelectLore = colorSelectLore;
    }

    public void setColorLockedLore(String colorLockedLore) {
        this.colorLockedLore = colorLockedLore;
    }

    public void setColorSelectedLore(String colorSelectedLore) {
        this.colorSelectedLore = colorSelectedLore;
    }

    public void setKillerItem(String killerItem) {
        this.killerItem = killerItem;
    }

    public void setUseToggleCommand(boolean useToggleCommand) {
        this.useToggleCommand = useToggleCommand;
    }

    public void setToggleMessage(String toggleMessage) {
        this.toggleMessage = toggleMessage;
    }
}
