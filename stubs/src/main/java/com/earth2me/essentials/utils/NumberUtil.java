// Stand-in for Essentials' number helpers.
package com.earth2me.essentials.utils;

public class NumberUtil {

    public static boolean isInt(String s) {
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
