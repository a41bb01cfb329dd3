package net.syneren.common.utils;

/**
 * Pixel widths of the characters of the game's default chat font, without the one pixel gap that
 * follows each; bold adds one pixel. Characters not listed are 5 pixels wide.
 */
public final class DefaultFontInfo {

    private static final String ONE = "!',.:;|i";
    private static final String TWO = "`l";
    private static final String THREE = "\"()*I[]t{} ";
    private static final String FOUR = "<>fk";
    private static final String SIX = "@~";

    /**
     * A single shared instance, so getBoldLength can tell the space apart by identity.
     */
    public static final DefaultFontInfo SPACE = new DefaultFontInfo(3);

    private final int length;

    private DefaultFontInfo(int length) {
        this.length = length;
    }

    public static DefaultFontInfo getDefaultFontInfo(char c) {
        // Checked before the tables because THREE also holds a space, and only SPACE gets the bold
        // exception.
        if (c == ' ') {
            return SPACE;
        }
        int length = 5;
        if (ONE.indexOf(c) >= 0) {
            length = 1;
        } else if (TWO.indexOf(c) >= 0) {
            length = 2;
        } else if (THREE.indexOf(c) >= 0) {
            length = 3;
        } else if (FOUR.indexOf(c) >= 0) {
            length = 4;
        } else if (SIX.indexOf(c) >= 0) {
            length = 6;
        }
        // Every other character gets a new instance, never SPACE.
        return new DefaultFontInfo(length);
    }

    public int getLength() {
        return length;
    }

    /**
     * A bold space is as wide as a plain one.
     */
    public int getBoldLength() {
        // Relies on getDefaultFontInfo returning the shared SPACE for ' '.
        return this == SPACE ? length : length + 1;
    }
}
