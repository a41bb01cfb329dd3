/*
 * Defines a zombie-based mine mob only by overriding DungeonMineEntity hooks with fixed data:
 * three sounds, a health array, a damage array, an encoded head texture, three leather colors, a
 * display name and a true oldCalcs flag. It keeps no fields, and each getter builds a new object
 * or array on every call.
 */
package net.syneren.common.modules.modules.dungeons.mob.mines;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;

import org.bukkit.Color;
import org.bukkit.Sound;
import org.bukkit.entity.Zombie;

public class DungeonMrCactus extends DungeonMineEntity<Zombie> {
    public DungeonMrCactus() {
        super(Zombie.class);
    }

    @Override
    public CustomSound getIdleSound() {
        return new CustomSound_1_8(Sound.CAT_HISS, 1.5f, 1.0f);
    }

    @Override
    public CustomSound getDeathSound() {
        return new CustomSound_1_8(Sound.BLAZE_DEATH, 1.0f, 2.0f);
    }

    @Override
    public CustomSound getHitSound() {
        return new CustomSound_1_8(Sound.FALL_BIG, 1.5f, 1.0f);
    }

    @Override
    public int[] getHealth() {
        // Three health values step up by 2 (50, 52, 54), and two damage values follow below. A
        // fresh array is made on each call, so a caller may change it without affecting later
        // calls.
        return new int[]{50, 52, 54};
    }

    @Override
    public double[] getDamage() {
        return new double[]{5.5, 5.75};
    }

    @Override
    public String getHelmet() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzIyNzM2ZThmNTBkZDI4NTY0ZjBiZDdmZTEwMDEwMzVhZjhkZDdhNTQ5ZTYxMGI3MThmMmYwZDJiNzJiYWNjMCJ9fX0";
    }

    @Override
    public Color getChestplate() {
        return Color.fromRGB(139, 28, 184);
    }

    @Override
    public Color getLeggings() {
        return Color.fromRGB(51, 112, 34);
    }

    @Override
    public Color getBoots() {
        return Color.fromRGB(38, 84, 25);
    }

    @Override
    public String getName() {
        return "Mr.Cactus";
    }

    @Override
    protected boolean oldCalcs() {
        return true;
    }
}
