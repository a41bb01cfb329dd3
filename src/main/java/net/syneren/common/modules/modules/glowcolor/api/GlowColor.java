package net.syneren.common.modules.modules.glowcolor.api;

import net.syneren.common.utils.Util;

import org.bukkit.ChatColor;

/**
 * The colors a member can glow in; NONE means no color is applied.
 */
public enum GlowColor {

    /**
     * RESET, so prefixing text with NONE clears any earlier colour instead of adding one.
     */
    NONE(ChatColor.RESET),
    BLACK(ChatColor.BLACK),
    DARK_BLUE(ChatColor.DARK_BLUE),
    DARK_GREEN(ChatColor.DARK_GREEN),
    DARK_AQUA(ChatColor.DARK_AQUA),
    DARK_RED(ChatColor.DARK_RED),
    DARK_PURPLE(ChatColor.DARK_PURPLE),
    GOLD(ChatColor.GOLD),
    GRAY(ChatColor.GRAY),
    DARK_GRAY(ChatColor.DARK_GRAY),
    BLUE(ChatColor.BLUE),
    GREEN(ChatColor.GREEN),
    AQUA(ChatColor.AQUA),
    RED(ChatColor.RED),
    LIGHT_PURPLE(ChatColor.LIGHT_PURPLE),
    YELLOW(ChatColor.YELLOW),
    WHITE(ChatColor.WHITE);

    /**
     * One shared array, built once so callers need not copy values() each time; nothing should
     * write into it.
     */
    public static final GlowColor[] CACHE = values();

    private final ChatColor chatColor;

    GlowColor(ChatColor chatColor) {
        this.chatColor = chatColor;
    }

    public ChatColor getChatColor() {
        return chatColor;
    }

    public String getName() {
        // Built from the constant name through Util.replaceName, so renaming a constant changes
        // what players see.
        return Util.replaceName(name());
    }

    /**
     * The color code, so the constant can prefix the text it colors.
     */
    @Override
    public String toString() {
        return chatColor.toString();
    }
}
