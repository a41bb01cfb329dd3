/*
 * Holds the four purchase-related message strings for the in-game ranks module, read from the
 * module config by loadSettings, which IngameRanksModule.loadConfig calls after loading ranks.
 */
package net.syneren.common.modules.modules.ingameranks;

import net.syneren.common.utils.config.Config;

public class IngameRanksSettings {

    /**
     * All four fields stay null until loadSettings runs.
     */
    private String messageUnlockLower;
    private String messageAlreadyOwned;
    private String messageNoReqs;
    private String messagePurchased;

    public IngameRanksSettings() {
    }

    /**
     * Reads messages.unlock-lower, already-owned, invalid-requirements and rank-bought and
     * overwrites every field on each call, so a reload replaces all four texts at once.
     */
    public void loadSettings(Config config) {
        setMessageUnlockLower(config.getString("messages.unlock-lower"));
        setMessageAlreadyOwned(config.getString("messages.already-owned"));
        // The no-requirements message comes from the invalid-requirements key.
        setMessageNoReqs(config.getString("messages.invalid-requirements"));
        setMessagePurchased(config.getString("messages.rank-bought"));
    }

    public String getMessageUnlockLower() {
        return messageUnlockLower;
    }

    public String getMessageAlreadyOwned() {
        return messageAlreadyOwned;
    }

    public String getMessageNoReqs() {
        return messageNoReqs;
    }

    public String getMessagePurchased() {
        return messagePurchased;
    }

    public void setMessageUnlockLower(String messageUnlockLower) {
        this.messageUnlockLower = messageUnlockLower;
    }

    public void setMessageAlreadyOwned(String messageAlreadyOwned) {
        this.messageAlreadyOwned = messageAlreadyOwned;
    }

    public void setMessageNoReqs(String messageNoReqs) {
        this.messageNoReqs = messageNoReqs;
    }

    public void setMessagePurchased(String messagePurchased) {
        this.messagePurchased = messagePurchased;
    }

}
