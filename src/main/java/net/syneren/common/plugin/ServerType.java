package net.syneren.common.plugin;

import java.util.Locale;

import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

/**
 * The network a server belongs to: its name, colours and web addresses in messages, and the
 * features that differ per network.
 */
public enum ServerType {

    /**
     * Each network gives its display name, then its main and secondary colours as legacy '&'
     * codes; getKyoriColor reads the character after '&', so both colours must keep the
     * two-character form.
     */
    PIKA("Pika", "&6", "&e"),
    JARTEX("Jartex", "&a", "&2"),
    SNAP("Snap", "&b", "&3"),
    BRUTAL("Brutal", "&c", "&4");

    private final String name;
    private final String mainColor;
    private final String color;

    ServerType(String name, String mainColor, String color) {
        this.name = name;
        this.mainColor = mainColor;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return name + " Network";
    }

    public String getFullNameColored() {
        return mainColor + "&l" + getFullName();
    }

    /**
     * The "(!)" that starts a message, in the given colour.
     */
    public String getPrefix(String color) {
        return color + "&l(!)";
    }

    public String getMainColor() {
        return mainColor;
    }

    public String getColor() {
        return color;
    }

    public String getColor1() {
        return color;
    }

    public TextColor getKyoriColor() {
        // The character after the '&', e.g. "&e" gives 'e', parsed as a legacy colour code.
        return LegacyComponentSerializer.parseChar(color.charAt(1)).color();
    }

    public String getSite() {
        // Locale.ROOT keeps the lowercasing the same on every system locale, e.g. "Pika" gives
        // "pika.example".
        return name.toLowerCase(Locale.ROOT) + ".example";
    }

    public String getStore() {
        return "store." + getSite();
    }
}
