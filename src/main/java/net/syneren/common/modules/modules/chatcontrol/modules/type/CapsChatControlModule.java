/*
 * Flags messages whose share of uppercase letters reaches a configured percentage. canMessagePass
 * strips and recolors the text, counts its characters (optionally after removing online member
 * names), and judges only messages at least minimum-characters long. A minimum-characters value of
 * -1 turns the check off, and anything shorter always passes.
 */
package net.syneren.common.modules.modules.chatcontrol.modules.type;

import net.syneren.common.modules.modules.chatcontrol.ChatControlModule;
import net.syneren.common.modules.modules.chatcontrol.member.ChatParticipatorMember;
import net.syneren.common.modules.modules.chatcontrol.modules.ChatSubModule;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;

public class CapsChatControlModule extends ChatSubModule {

    private double flagPercentage;
    private boolean ignoreUsernames;
    private int minimumCharacters;

    public CapsChatControlModule(ChatControlModule module) {
        super(module, "capslock");
    }

    @Override
    public boolean canMessagePass(ChatParticipatorMember sender, String message) {
        message = Util.color(Util.strip(message));
        long totalCharacters = getMessageLength(message);

        if(ignoreUsernames) {
            message = removeUsernames(message);
            // After names are removed, the count is taken again without dropping spaces, unlike
            // getMessageLength, so spaces then lower the percentage.
            totalCharacters = message.codePoints().count();
        }

        // The zero test keeps calculatePercentage from dividing by zero, for example when the
        // message was nothing but a member's name.
        if(totalCharacters > 0 && totalCharacters >= minimumCharacters && minimumCharacters != -1) {
            long upperCaseCharacters = countUpperCase(message);
            long percentage = calculatePercentage(upperCaseCharacters, totalCharacters);

            // Example: 6 capitals in 8 characters gives 600 / 8 = 75, and with flagged-percentage
            // 70 the message is blocked because 75 is not below 70.
            return percentage < flagPercentage;
        }

        return true;
    }

    @Override
    public void onLoad(Config config) {
        setFlagPercentage(config.getDouble(getPath() + "flagged-percentage"));
        setIgnoreUsernames(config.getBoolean(getPath() + "ignore-usernames"));
        setMinimumCharacters(config.getInt(getPath() + "minimum-characters"));
    }

    private long countUpperCase(String s) {
        s = s.replace(" ", "");
        // Only ASCII A to Z (code points 65 to 90) count as uppercase, so accented capitals are
        // not counted.
        return s.codePoints().filter(c -> (c >= 65 && c <= 90)).count();
    }

    public long calculatePercentage(long obtained, long total) {
        // Integer division truncates: 2 of 3 gives 200 / 3 = 66, not 67.
        return obtained * 100 / total;
    }

    public double getFlagPercentage() {
        return flagPercentage;
    }

    public boolean isIgnoreUsernames() {
        return ignoreUsernames;
    }

    public int getMinimumCharacters() {
        return minimumCharacters;
    }

    public void setFlagPercentage(double flagPercentage) {
        this.flagPercentage = flagPercentage;
    }

    public void setIgnoreUsernames(boolean ignoreUsernames) {
        this.ignoreUsernames = ignoreUsernames;
    }

    public void setMinimumCharacters(int minimumCharacters) {
        this.minimumCharacters = minimumCharacters;
    }
}
