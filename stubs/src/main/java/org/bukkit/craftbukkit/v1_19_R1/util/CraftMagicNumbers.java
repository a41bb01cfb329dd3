// Compile-only stand-in for the Minecraft 1.18/1.19 server's CraftBukkit CraftMagicNumbers; this server runs 1.8, so nothing calls it.
package org.bukkit.craftbukkit.v1_19_R1.util;

import net.minecraft.world.item.Item;

import org.bukkit.Material;

public class CraftMagicNumbers {
    /**
     * Always throws, unlike CraftBukkit, which returns the server item for the material.
     */
    public static Item getItem(Material material) {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
