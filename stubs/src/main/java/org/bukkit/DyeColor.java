// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit;

public enum DyeColor {
    WHITE(0, 15, 0xFFFFFF), ORANGE(1, 14, 0xD87F33), MAGENTA(2, 13, 0xB24CD8), LIGHT_BLUE(3, 12, 0x6699D8),
    YELLOW(4, 11, 0xE5E533), LIME(5, 10, 0x7FCC19), PINK(6, 9, 0xF27FA5), GRAY(7, 8, 0x4C4C4C), SILVER(8, 7, 0x999999),
    CYAN(9, 6, 0x4C7F99), PURPLE(10, 5, 0x7F3FB2), BLUE(11, 4, 0x334CB2), BROWN(12, 3, 0x664C33), GREEN(13, 2, 0x667F33),
    RED(14, 1, 0x993333), BLACK(15, 0, 0x191919);

    private final byte woolData;
    private final byte dyeData;
    private final Color color;

    DyeColor(int woolData, int dyeData, int rgb) {
        this.woolData = (byte) woolData;
        this.dyeData = (byte) dyeData;
        this.color = Color.fromRGB(rgb);
    }

    public byte getData() { return woolData; }
    public byte getWoolData() { return woolData; }
    public byte getDyeData() { return dyeData; }
    public Color getColor() { return color; }

    public static DyeColor getByWoolData(byte data) {
        for (DyeColor c : values()) if (c.woolData == data) return c;
        return null;
    }

    public static DyeColor getByDyeData(byte data) {
        for (DyeColor c : values()) if (c.dyeData == data) return c;
        return null;
    }

}
