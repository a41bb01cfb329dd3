/*
 * Base for one chat-control check: each subclass decides whether a message may pass, and this
 * class reads the shared settings and offers helpers for flagging, measuring length and removing
 * names. load must run before any check so that enabled, priority and the flagged message are set.
 * It reads those three keys from the section named by the index, then hands the same config to the
 * subclass's onLoad for its own keys.
 */
package net.syneren.common.modules.modules.chatcontrol.modules;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.chatcontrol.ChatControlModule;
import net.syneren.common.modules.modules.chatcontrol.member.ChatParticipatorMember;
import net.syneren.common.utils.config.Config;

public abstract class ChatSubModule {

    private final ChatControlModule module;
    private final String index;

    private boolean enabled;
    private int priority;
    private String flaggedMessage;

    public abstract boolean canMessagePass(ChatParticipatorMember sender, String message);
    protected abstract void onLoad(Config config);

    public void load(Config config) {
        String path = getPath();
        // Missing keys leave the check disabled, with priority 100.
        setEnabled(config.getBoolean(path + "enabled", false));
        setPriority(config.getInt(path + "priority", 100));
        setFlaggedMessage(config.getString(path + "flagged-message"));
        onLoad(config);
    }

    protected String getPath() {
        // Example: index "capslock" gives "chat-modules.capslock.", so callers append key names
        // directly, without another dot.
        return "chat-modules." + index + ".";
    }

    public void sendNotAllowed(ChatParticipatorMember member) {
        // A null or empty flagged message means the member is told nothing.
        if(flaggedMessage == null || flaggedMessage.isEmpty())return;
        member.msg(flaggedMessage);
    }

    public long getMessageLength(String message) {
        // Only plain spaces are dropped before counting code points, so "Hi there" counts 7; tabs
        // and other whitespace still count.
        message = message.replace(" ", "");
        return message.codePoints().count();
    }

    public String removeUsernames(String message) {
        String nameRemoval = message;

        for (Member member : Members.getMemberList(Member.class)) {
            if(member.isOnline() && member.getName() != null) {
                // Each online member's name is matched case-insensitively and removed wherever it
                // appears, including inside longer words.
                nameRemoval = nameRemoval.replaceAll("(?i)" + member.getName(), "");
            }
        }

        return nameRemoval;
    }

    public ChatSubModule(ChatControlModule module, String index) {
        this.module = module;
        this.index = index;
    }

    public ChatControlModule getModule() {
        return module;
    }

    public String getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getPriority() {
        return priority;
    }

    public String getFlaggedMessage() {
        return flaggedMessage;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setFlaggedMessage(String flaggedMessage) {
        this.flaggedMessage = flaggedMessage;
    }
}
