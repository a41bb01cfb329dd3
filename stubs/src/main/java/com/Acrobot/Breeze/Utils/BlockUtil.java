// Stand-in for ChestShop's Breeze block helpers.
package com.Acrobot.Breeze.Utils;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;

public class BlockUtil {

    public static boolean isSign(Block block) {
        return block != null && block.getState() instanceof Sign;
    }
}
