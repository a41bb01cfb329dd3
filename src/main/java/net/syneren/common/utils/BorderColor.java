/*
 * Fixed set of border colors, each with a numeric id, a display name, a translated chat color code
 * and a glass value.
 */
package net.syneren.common.utils;

public enum BorderColor {
    BLUE(1, "Blue", "&b", 3),
    GREEN(2, "Green", "&a", 5),
    RED(3, "Red", "&c", 14),
    DISABLE(4, "No", "&8", 15);




    public static BorderColor[] colors = BorderColor.values();


    /**
     * Linear search by id; any unknown id, such as 0 or 5, falls back to BLUE rather than null.
     */
    public static BorderColor getById(int id)
    {

        for (BorderColor color : colors) {
            if(color.getId() == id) return color;
        }

        return BorderColor.BLUE;
    }


    private final int id;
    private final String name;
    private final String color;
    private final int glass;


    BorderColor(int id, String name, String color, int glass) {
        this.id = id;
        this.name = name;
        // The color code is translated once, when the constants are built.
        this.color = Util.color(color);
        this.glass = glass;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public int getGlass() {
        return glass;
    }


}
