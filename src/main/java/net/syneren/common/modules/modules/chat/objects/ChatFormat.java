/*
 * Holds one chat format: an identifier and index, a channel, prefix, suffix, colour code, tooltip
 * lines and a command. The constructor fills in default prefix, suffix and colour. newInstance
 * makes a per-message copy, and getRealChatColor parses the colour code into a ChatColor on first
 * use and caches it.
 */
package net.syneren.common.modules.modules.chat.objects;

import java.util.List;

import net.syneren.common.utils.Util;

import org.bukkit.ChatColor;

public class ChatFormat {

    private String identifier;
    private int index;
    private String channel;
    private String prefix;
    private String suffix;
    private String chatColor;
    private List<String> tooltip;
    private String command;
    /**
     * Cached by getRealChatColor. Once it is filled, setChatColor does not change it, but
     * setRealChatColor does.
     */
    private ChatColor realChatColor;

    public ChatFormat(String identifier, int index) {
        setIndex(index);
        setIdentifier(identifier);
        // Channel, tooltip and command stay null unless set.
        setPrefix("");
        setSuffix("&b: ");
        setChatColor("&f");
    }

    public static ChatFormat newInstance(ChatFormat format) {
        ChatFormat chatFormat = new ChatFormat(format.getIdentifier(), format.getIndex());
        chatFormat.setChannel(format.getChannel());
        // Only the prefix is colour-translated in the copy. The suffix and colour code are copied
        // raw, and the tooltip list is shared rather than copied.
        chatFormat.setPrefix(Util.color(format.getPrefix()));
        chatFormat.setSuffix(format.getSuffix());
        chatFormat.setChatColor(format.getChatColor());
        chatFormat.setTooltip(format.getTooltip());
        chatFormat.setCommand(format.getCommand());
        return chatFormat;
    }

    public ChatColor getRealChatColor() {
        // Uses the character after the code sign, so "&f" gives 'f' and ChatColor.WHITE. chatColor
        // needs at least two characters. If getByChar returns null, nothing is cached and parsing
        // repeats on the next call.
        if (realChatColor == null) realChatColor = ChatColor.getByChar(chatColor.charAt(1));
        return realChatColor;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getIndex() {
        return index;
    }

    public String getChannel() {
        return channel;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getChatColor() {
        return chatColor;
    }

    public List<String> getTooltip() {
        return tooltip;
    }

    public String getCommand() {
        return command;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setChatColor(String chatColor) {
        this.chatColor = chatColor;
    }

    public void setTooltip(List<String> tooltip) {
        this.tooltip = tooltip;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public void setRealChatColor(ChatColor realChatColor) {
        this.realChatColor = realChatColor;
    }
}
