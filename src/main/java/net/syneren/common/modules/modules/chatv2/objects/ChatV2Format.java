/*
 * Mutable holder for one chat format: identifier, index, optional channel, prefix and suffix
 * markup, chat colour, optional tooltip lines and a command template. DEFAULT is built once in the
 * static block and shared; newInstance gives callers a separate copy to change per message, as the
 * chat colour listener does before setting it back on the event.
 */
package net.syneren.common.modules.modules.chatv2.objects;

import com.google.common.base.Preconditions;

import java.util.List;

import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextColor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChatV2Format {

    /**
     * Given the largest possible index, an empty channel and prefix, a dark gray ": " suffix and
     * gray chat text.
     */
    public static final ChatV2Format DEFAULT;

    private String identifier;
    private int index;
    @Nullable
    private String channel;
    private String prefix;
    private String suffix;
    @NotNull
    private TextColor chatColor;
    @Nullable
    private List<String> tooltip;
    private String command;

    static {
        DEFAULT = new ChatV2Format("default", Integer.MAX_VALUE);
        DEFAULT.setChannel("");
        DEFAULT.setPrefix("");
        DEFAULT.setSuffix("<dark_gray>: </dark_gray>");
        DEFAULT.setChatColor(NamedTextColor.GRAY);
        // "{member}" in the command template marks where the member's name goes.
        DEFAULT.setCommand("/msg {member}");
    }

    /**
     * Sets prefix empty, suffix "<aqua>: " and white chat colour; channel, tooltip and command
     * start as null. chatColor is assigned directly because the setter's check is not needed for a
     * constant.
     */
    public ChatV2Format(String identifier, int index){
        setIndex(index);
        setIdentifier(identifier);
        setPrefix("");
        setSuffix("<aqua>: ");
        this.chatColor = NamedTextColor.WHITE;
    }

    /**
     * A shallow copy: the tooltip list is passed by reference, so changes to that list show in
     * both formats.
     */
    public static ChatV2Format newInstance(ChatV2Format other) {
        ChatV2Format format = new ChatV2Format(other.getIdentifier(), other.getIndex());
        format.setChannel(other.getChannel());
        format.setPrefix(other.getPrefix());
        format.setSuffix(other.getSuffix());
        format.setChatColor(other.getChatColor());
        format.setTooltip(other.getTooltip());
        format.setCommand(other.getCommand());
        return format;
    }

    /**
     * A null colour throws NullPointerException, keeping getChatColor non-null.
     */
    public void setChatColor(@NotNull TextColor chatColor) {
        Preconditions.checkNotNull(chatColor, "chat color is null");
        this.chatColor = chatColor;
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getIndex() {
        return index;
    }

    @Nullable
    public String getChannel() {
        return channel;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    @NotNull
    public TextColor getChatColor() {
        return chatColor;
    }

    @Nullable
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

    public void setChannel(@Nullable String channel) {
        this.channel = channel;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setTooltip(@Nullable List<String> tooltip) {
        this.tooltip = tooltip;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
