// Compile-only stand-in for the Minecraft 1.18/1.19 server's CraftBukkit CraftSound; this server runs 1.8, so nothing calls it.
package org.bukkit.craftbukkit.v1_18_R2;

import net.minecraft.sounds.SoundEffect;

import org.bukkit.Sound;

public class CraftSound {
    /**
     * Always throws, unlike CraftBukkit, which maps the server sound to a Bukkit Sound.
     */
    public static Sound getBukkit(SoundEffect sound) {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
