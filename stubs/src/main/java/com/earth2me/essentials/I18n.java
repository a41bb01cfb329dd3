// Stand-in for Essentials' messages: the keys the callers use, formatted with their arguments.
package com.earth2me.essentials;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.Map;

public class I18n {

    /**
     * Only two keys have text here; Essentials' locale files hold every message.
     */
    private static final Map<String, String> MESSAGES = Map.of(
            "kitInvFull", "§cYour inventory was full, placing kit on the floor.",
            "enchantmentNotFound", "§4Enchantment not found!");

    public static String tl(String key, Object... objects) {
        String format = MESSAGES.getOrDefault(key, key);
        return objects.length == 0 ? format : MessageFormat.format(format, objects);
    }

    public static String capitalCase(String input) {
        return input == null || input.isEmpty() ? input : input.substring(0, 1).toUpperCase(Locale.ENGLISH) + input.substring(1).toLowerCase(Locale.ENGLISH);
    }
}
