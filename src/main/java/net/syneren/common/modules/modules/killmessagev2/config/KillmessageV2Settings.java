/*
 * Holds the kill-message module's GUI and message settings as plain fields, which load() fills
 * from the configuration that KillmessageV2Config populates. load must run before the getters are
 * useful: until then every String and List field is null and useToggleCommand is false. Each load
 * overwrites every field, so values passed to the setters last only until the next load.
 */
package net.syneren.common.modules.modules.killmessagev2.config;

import java.util.List;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.killmessagev2.KillmessageV2Module;

public class KillmessageV2Settings extends ModuleConfigSettings<KillmessageV2Module> {

    /**
     * The titles and the killer-item template come from killMessages keys, and getString gives
     * null for a key with no value or default. toggleMessage comes from a root key and has a
     * built-in fallback.
     */
    private String
            guiName, primaryColorGuiName, secondaryColorGuiName,
            killerItem, toggleMessage;

    /**
     * Multi-line lore for the kill message GUI icons; getStringList gives an empty list rather
     * than null when the key is missing.
     */
    private List<String>
            selectLore, lockedLore, selectedLore;

    /**
     * Single-line lore lines for the color-picker icons, read from the select-, locked- and
     * selected-color-lore keys.
     */
    private String
            colorSelectLore, colorLockedLore, colorSelectedLore;

    private boolean useToggleCommand;

    public KillmessageV2Settings(KillmessageV2Module module) {
        super(module);
    }

    /**
     * Each key read here must match a path that KillmessageV2Config writes. The inherited
     * loadMessages runs last, after every field is set.
     */
    @Override
    public void load() {
        setGuiName(getConfig().getString("killMessages.gui.title"));
        setPrimaryColorGuiName(getConfig().getString("killMessages.color-primary-gui.title"));
        setSecondaryColorGuiName(getConfig().getString("killMessages.color-secondary-gui.title"));
        setKillerItem(getConfig().getString("killMessages.format-killeritem"));
        setSelectLore(getConfig().getStringList("killMessages.gui.select-lore"));
        setLockedLore(getConfig().getStringList("killMessages.gui.locked-lore"));
        setSelectedLore(getConfig().getStringList("killMessages.gui.selected-lore"));
        setColorSelectLore(getConfig().getString("killMessages.gui.select-color-lore"));
        setColorLockedLore(getConfig().getString("killMessages.gui.locked-color-lore"));
        setColorSelectedLore(getConfig().getString("killMessages.gui.selected-color-lore"));
        // use-toggle-command and toggle-message are read from the file root rather than under
        // killMessages, and KillmessageV2Config registers no defaults for them, so the fallbacks
        // given here apply unless the keys are added by hand.
        setUseToggleCommand(getConfig().getBoolean("use-toggle-command", false));
        // The concatenation yields one string that keeps the literal {status} placeholder for
        // later substitution.
        setToggleMessage(getConfig().getString("toggle-message", "&e&lPractice &8► Receiving Victory Messages is now " + "{status}" + "&7."));
        loadMessages();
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

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in later reads
     * until the next load.
     */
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
