/*
 * Configures a zombie-based mine mob through DungeonMineEntity overrides that return constants:
 * creeper sounds, health and damage arrays, an encoded head texture, three armor colors, a display
 * name and a true oldCalcs flag. Nothing is stored, and each call creates a fresh value.
 */
package net.syneren.common.modules.modules.dungeons.mob.mines;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;

import org.bukkit.Color;
import org.bukkit.Sound;
import org.bukkit.entity.Zombie;

public class DungeonSnowCreeper extends DungeonMineEntity<Zombie> {
    public DungeonSnowCreeper() {
        super(Zombie.class);
    }

    @Override
    public CustomSound getIdleSound() {
        return new CustomSound_1_8(Sound.CREEPER_HISS, 1.0f, 1.0f);
    }

    @Override
    public CustomSound getDeathSound() {
        return new CustomSound_1_8(Sound.CREEPER_DEATH, 1.0f, 0.5f);
    }

    @Override
    public CustomSound getHitSound() {
        // The hit sound reuses CREEPER_HISS from the idle sound, differing only in the last
        // argument, 2.0 here against 1.0.
        return new CustomSound_1_8(Sound.CREEPER_HISS, 1.0f, 2.0f);
    }

    @Override
    public int[] getHealth() {
        return new int[]{30, 35, 40};
    }

    @Override
    public double[] getDamage() {
        // Three damage entries stepping by 0.5 (3.5, 4.0, 4.5), so both arrays here have three
        // entries, the health ones stepping by 5 (30, 35, 40).
        return new double[]{3.5, 4.0, 4.5};
    }

    @Override
    public String getHelmet() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGI5YmFiOTZmOWVlY2I4OWU4Y2M2ZTJiNGZhZThiYWY3ZDM4ZWZlOWYwOWIyZjQyY2Q5MmI4NDhmNWJjMzMifX19";
    }

    @Override
    public Color getChestplate() {
        return Color.fromRGB(189, 186, 177);
    }

    @Override
    public Color getLeggings() {
        return Color.fromRGB(166, 164, 159);
    }

    @Override
    public Color getBoots() {
        return Color.fromRGB(117, 116, 113);
    }

    @Override
    public String getName() {
        return "Snow Creeper";
    }

    @Override
    protected boolean oldCalcs() {
        return true;
    }
}
