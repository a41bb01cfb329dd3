// Stand-in for the islands plug-in's entry in the main plug-in's player settings: the island chat setting object registered with it.
package net.soltaro.craftiislands.util;

public class IslandSettings {

    private static Object islandChatSetting;

    /** The island chat setting registered by setIslandChatSetting, or null when none was. */
    @SuppressWarnings("unchecked")
    public static <T> T getIslandChatSetting() {
        return (T) islandChatSetting;
    }

    public static void setIslandChatSetting(Object setting) {
        islandChatSetting = setting;
    }
}
