// Stand-in for ChestShop's Breeze string helpers.
package com.Acrobot.Breeze.Utils;

public class StringUtil {

    public static String joinArray(String[] array) {
        return String.join(" ", array);
    }
}
