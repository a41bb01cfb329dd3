/*
 * Blocks near-repeats of a member's previous message by comparing each message with the stored
 * last checked message, using Jaro-Winkler similarity scaled to 0–100. The first message from a
 * member only seeds that stored value. A message judged too similar is still allowed once the
 * cooldown has passed since the member's last sent time; this class reads that time but never sets
 * it. The stored message is replaced only when a long enough message passes as different.
 */
package net.syneren.common.modules.modules.chatcontrol.modules.type;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.chatcontrol.ChatControlModule;
import net.syneren.common.modules.modules.chatcontrol.member.ChatParticipatorMember;
import net.syneren.common.modules.modules.chatcontrol.modules.ChatSubModule;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;

import org.apache.commons.lang3.StringUtils;

public class DuplicateChatControlModule extends ChatSubModule {

    private double flagPercentage;
    private boolean ignoreUsernames;
    private int minimumCharacters;
    private int secondsCooldown;

    public DuplicateChatControlModule(ChatControlModule module) {
        super(module, "duplicate-message");
    }

    @Override
    public boolean canMessagePass(ChatParticipatorMember sender, String message) {
        message = Util.color(Util.strip(message));

        String originalMessage = message;
        // Unlike the caps check, spaces are counted toward the length here.
        long totalCharacters = message.codePoints().count();

        if(ignoreUsernames) {
            message = removeUsernames(message);
            originalMessage = message;
            totalCharacters = message.codePoints().count();
        }

        message = message.replace(" ", "");

        boolean check = sender.getLastCheckedMessage() != null;

        if(!check) {
            // The first message seen for a member is stored and always allowed.
            sender.setLastCheckedMessage(originalMessage);
            return true;
        }

        // Messages shorter than minimum-characters, and every message when it is -1, pass without
        // replacing the stored message.
        if(totalCharacters >= minimumCharacters && minimumCharacters != -1) {
            // Both texts are lowercased, so a change in case alone does not make a message look
            // new; the score is 1 for identical strings.
            double distance = StringUtils.getJaroWinklerDistance(originalMessage.toLowerCase(), sender.getLastCheckedMessage().toLowerCase());
            distance = distance * 100;

            // Example: a score of 0.93 becomes 93, and with flagged-percentage 90 it fails and
            // falls through to the cooldown test.
            boolean didPass = distance < flagPercentage;

            if(didPass) {
                sender.setLastCheckedMessage(originalMessage);
            }

            if(!didPass) {
                long last = sender.getLastMessageSent();
                // Example: with the default 4 seconds and a last send at 10000 ms, a repeat is
                // allowed from 14000 ms on.
                long cooldown = TimeUnit.SECONDS.toMillis(getSecondsCooldown());

                return last + cooldown <= System.currentTimeMillis();
            }else{
                return true;
            }
        }

        return true;
    }

    @Override
    public void onLoad(Config config) {
        setFlagPercentage(config.getDouble(getPath() + "flagged-percentage"));
        setIgnoreUsernames(config.getBoolean(getPath() + "ignore-usernames"));
        setMinimumCharacters(config.getInt(getPath() + "minimum-characters"));
        setSecondsCooldown(config.getInt(getPath() + "seconds-cooldown", 4));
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

    public int getSecondsCooldown() {
        return secondsCooldown;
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

    public void setSecondsCooldown(int secondsCooldown) {
        this.secondsCooldown = secondsCooldown;
    }
}
