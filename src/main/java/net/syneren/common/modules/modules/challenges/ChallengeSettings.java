/*
 * Holds the challenge menu layout and the lore text read from the module's config, fills it in
 * through load(), and exposes it through getters. load() reads the menu title, row count, slot
 * list and challenge icon, the lore for each challenge state, the extra-perm-from number and every
 * dummy item under menu.dummy-items, then loads messages and sounds. Each field also has a public
 * setter, so until load() runs the values are null, zero or the defaults set on the fields.
 */
package net.syneren.common.modules.modules.challenges;

import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;

public class ChallengeSettings extends ModuleConfigSettings<ChallengeModule> {

    private String menuTitle;
    private int menuLines;
    /**
     * Slot indexes from menu.slots, copied from the config's Integer list into a primitive array.
     */
    private int[] slots;
    private ConfigItem challengeItem;
    /**
     * Starts as an empty list rather than null, and load() clears it before refilling, so a reload
     * replaces the dummy items instead of appending to the old ones.
     */
    private List<ConfigItem> dummyItems = new ArrayList<>();

    private String challengeLoreLine;
    private String rewardLore;
    private String taskLore;

    private List<String> claimedLore;
    private List<String> completedLore;
    private List<String> notCompletedLore;
    private List<String> notActivatedLore;
    private List<String> noPermLore;

    /**
     * -1 is the default both here and in load() when extra-perm-from is missing from the config.
     */
    private int extraPermFrom = -1;

    public ChallengeSettings(ChallengeModule module) {
        super(module);
    }

    @Override
    public void load() {
        Config config = getConfig();

        setMenuTitle(config.getString("menu.title"));
        setMenuLines(config.getInt("menu.lines"));
        setSlots(Ints.toArray(config.getIntegerList("menu.slots")));
        // The challenge icon is built from the "challenge" key of menu.icons, the same section
        // whose list-lore, reward-lore and task-lore keys are read below.
        setChallengeItem(new ConfigItem(config.getConfigurationSection("menu.icons"), "challenge"));

        setChallengeLoreLine(config.getString("menu.icons.challenge.list-lore"));

        // The second argument makes a missing key yield -1 rather than the config's own default.
        setExtraPermFrom(config.getInt("extra-perm-from", -1));

        setRewardLore(config.getString("menu.icons.challenge.reward-lore"));
        setTaskLore(config.getString("menu.icons.challenge.task-lore"));

        setClaimedLore(config.getStringList("menu.icons.challenge.claimed-lore"));
        setCompletedLore(config.getStringList("menu.icons.challenge.completed-lore"));
        setNotCompletedLore(config.getStringList("menu.icons.challenge.not-completed-lore"));
        setNotActivatedLore(config.getStringList("menu.icons.challenge.not-activated-lore"));
        setNoPermLore(config.getStringList("menu.icons.challenge.no-perm-lore"));

        // Clearing before the contains check means a config with no menu.dummy-items section
        // leaves the list empty after a reload.
        dummyItems.clear();
        if(config.contains("menu.dummy-items")) {
            // getKeys(false) returns only the direct children of menu.dummy-items, so each
            // top-level key there becomes one ConfigItem, added in the order the section returns
            // them.
            for (String icons : config.getConfigurationSection("menu.dummy-items").getKeys(false)) {
                ConfigItem item = new ConfigItem(config.getConfigurationSection("menu.dummy-items"), icons);
                dummyItems.add(item);
            }
        }

        // Messages and sounds are loaded after every menu value; neither method is defined in this
        // class.
        loadMessages();
        loadSounds();
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public int getMenuLines() {
        return menuLines;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes these
     * settings.
     */
    public int[] getSlots() {
        return slots;
    }

    public ConfigItem getChallengeItem() {
        return challengeItem;
    }

    /**
     * Returns the live list that load() clears in place, so a caller holding it sees the new
     * contents after a reload.
     */
    public List<ConfigItem> getDummyItems() {
        return dummyItems;
    }

    public String getChallengeLoreLine() {
        return challengeLoreLine;
    }

    public String getRewardLore() {
        return rewardLore;
    }

    public String getTaskLore() {
        return taskLore;
    }

    public List<String> getClaimedLore() {
        return claimedLore;
    }

    public List<String> getCompletedLore() {
        return completedLore;
    }

    public List<String> getNotCompletedLore() {
        return notCompletedLore;
    }

    public List<String> getNotActivatedLore() {
        return notActivatedLore;
    }

    public List<String> getNoPermLore() {
        return noPermLore;
    }

    public int getExtraPermFrom() {
        return extraPermFrom;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public void setMenuLines(int menuLines) {
        this.menuLines = menuLines;
    }

    public void setSlots(int[] slots) {
        this.slots = slots;
    }

    public void setChallengeItem(ConfigItem challengeItem) {
        this.challengeItem = challengeItem;
    }

    public void setDummyItems(List<ConfigItem> dummyItems) {
        this.dummyItems = dummyItems;
    }

    public void setChallengeLoreLine(String challengeLoreLine) {
        this.challengeLoreLine = challengeLoreLine;
    }

    public void setRewardLore(String rewardLore) {
        this.rewardLore = rewardLore;
    }

    public void setTaskLore(String taskLore) {
        this.taskLore = taskLore;
    }

    public void setClaimedLore(List<String> claimedLore) {
        this.claimedLore = claimedLore;
    }

    public void setCompletedLore(List<String> completedLore) {
        this.completedLore = completedLore;
    }

    public void setNotCompletedLore(List<String> notCompletedLore) {
        this.notCompletedLore = notCompletedLore;
    }

    public void setNotActivatedLore(List<String> notActivatedLore) {
        this.notActivatedLore = notActivatedLore;
    }

    public void setNoPermLore(List<String> noPermLore) {
        this.noPermLore = noPermLore;
    }

    public void setExtraPermFrom(int extraPermFrom) {
        this.extraPermFrom = extraPermFrom;
    }
}
