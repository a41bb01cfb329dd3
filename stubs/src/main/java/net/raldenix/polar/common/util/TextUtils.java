// Stand-in for Polar's text helpers: components to a string and back (MiniMessage form, which round-trips the same).
package net.raldenix.polar.common.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class TextUtils {

    public static String toGson(Component component) {
        return MiniMessage.miniMessage().serialize(component);
    }

    public static Component fromGson(String text) {
        return MiniMessage.miniMessage().deserialize(text);
    }
}
