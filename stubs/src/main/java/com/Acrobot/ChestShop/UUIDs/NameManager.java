// Stand-in for ChestShop's owner names: the name on the sign is the full name.
package com.Acrobot.ChestShop.UUIDs;

public class NameManager {

    public static String getFullUsername(String shortName) {
        return shortName;
    }
}
