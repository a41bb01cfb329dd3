// Stand-in for ChestShop's sign format: owner, quantity, "B price:S price", item.
package com.Acrobot.ChestShop.Signs;

import java.util.regex.Pattern;

import org.bukkit.block.Sign;

public class ChestShopSign {

    private static final Pattern QUANTITY = Pattern.compile("^[1-9][0-9]*$");
    private static final Pattern PRICE = Pattern.compile("(?i)^(B *[0-9.]+( *: *S *[0-9.]+)?|S *[0-9.]+( *: *B *[0-9.]+)?)$");

    public static boolean isValid(Sign sign) {
        String[] lines = sign.getLines();
        return lines.length == 4 && !lines[0].isEmpty() && QUANTITY.matcher(lines[1].trim()).matches()
                && PRICE.matcher(lines[2].trim()).matches() && !lines[3].isEmpty();
    }
}
