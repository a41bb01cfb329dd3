/*
 * Supplies the data that DungeonMineEntity turns into a baby-zombie mine mob: cat, blaze and fall
 * sounds used below v1_16_R1, health and damage pools, a skull texture and red, green and brown
 * armour colours.
 */
package net.syneren.common.modules.modules.dungeons.mob.mines;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;

import org.bukkit.Color;
import org.bukkit.Sound;
import org.bukkit.entity.Zombie;

public class DungeonChristmasElf extends DungeonMineEntity<Zombie>
{
    public DungeonChristmasElf()
    {
        super(Zombie.class);
    }

    @Override
    public CustomSound getIdleSound() {
        return new CustomSound_1_8(Sound.CAT_HISS, 1.5F, 1.0F);
    }

    @Override
    public CustomSound getDeathSound() {
        return new CustomSound_1_8(Sound.BLAZE_DEATH, 1.0F, 2.0F);
    }

    @Override
    public CustomSound getHitSound() {
        return new CustomSound_1_8(Sound.FALL_BIG, 1.5F, 1.0F);
    }

    /**
     * One entry is picked at random. With oldCalcs true, PIKA servers multiply it by 5, so 30
     * becomes 150; other servers use 30 as is.
     */
    @Override
    public int[] getHealth() {
        return new int[]{20, 25, 30};
    }

    /**
     * This pick is independent of the health pick. oldCalcs multiplies it by 4 on every server
     * type before it is stored as melee damage, so 2.5 becomes 10.0.
     */
    @Override
    public double[] getDamage() {
        return new double[]{2.5, 3.0, 3.5};
    }

    @Override
    public String getHelmet() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDNiZDA1YzE1Mjc0NjdhOGNiNTNmYTI1NTA3MDYxOGViZmM0ODkxMjIzNTMxOTkzY2EzNWM3ZDc5ZjYwIn19fQ==";
    }

    @Override
    public Color getChestplate() {
        return Color.fromRGB(184, 57, 15);
    }

    @Override
    public Color getLeggings() {
        return Color.fromRGB(27, 153, 23);
    }

    @Override
    public Color getBoots() {
        return Color.fromRGB(77, 44, 16);
    }

    @Override
    public String getName()
    {
        return "Christmas Elf";
    }

    @Override
    protected boolean oldCalcs() {
        return true;
    }
}
