/*
 * Unlike the zombie-based mine mobs beside it, this one passes Skeleton to the DungeonMineEntity
 * constructor. Its overrides return constant skeleton sounds, health and damage arrays, an encoded
 * head texture, three armor colors, a name and a true oldCalcs flag. Each getter allocates a new
 * value per call.
 */
package net.syneren.common.modules.modules.dungeons.mob.mines;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;

import org.bukkit.Color;
import org.bukkit.Sound;
import org.bukkit.entity.Skeleton;

public class DungeonSlaughterSkeleton extends DungeonMineEntity<Skeleton> {
    public DungeonSlaughterSkeleton() {
        super(Skeleton.class);
    }

    @Override
    public CustomSound getIdleSound() {
        return new CustomSound_1_8(Sound.SKELETON_IDLE, 1.5f, 1.0f);
    }

    @Override
    public CustomSound getDeathSound() {
        return new CustomSound_1_8(Sound.SKELETON_DEATH, 1.0f, 0.6f);
    }

    @Override
    public CustomSound getHitSound() {
        return new CustomSound_1_8(Sound.SKELETON_HURT, 1.5f, 2.0f);
    }

    @Override
    public int[] getHealth() {
        // The health steps are uneven, +5 from 55 to 60 and then +2 to 62, while damage has two
        // entries, 6 and 6.2.
        return new int[]{55, 60, 62};
    }

    @Override
    public double[] getDamage() {
        return new double[]{6, 6.2};
    }

    @Override
    public String getHelmet() {
        // Encoded head texture string, returned unchanged for the superclass to apply.
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmM1MDk3OTE2YmMwNTY1ZDMwNjAxYzBlZWJmZWIyODcyNzdhMzRlODY3YjRlYTQzYzYzODE5ZDUzZTg5ZWRlNyJ9fX0=";
    }

    @Override
    public Color getChestplate() {
        return Color.fromRGB(219, 174, 48);
    }

    @Override
    public Color getLeggings() {
        return Color.fromRGB(176, 172, 160);
    }

    @Override
    public Color getBoots() {
        return Color.fromRGB(135, 132, 122);
    }

    @Override
    public String getName() {
        return "Slaughter Skeleton";
    }

    @Override
    protected boolean oldCalcs() {
        return true;
    }
}
