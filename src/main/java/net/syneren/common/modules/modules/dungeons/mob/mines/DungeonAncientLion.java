/*
 * Supplies the data that DungeonMineEntity turns into a baby-zombie mine mob: wolf sounds used
 * below v1_16_R1, health and damage pools, a skull texture and three armour colours.
 */
package net.syneren.common.modules.modules.dungeons.mob.mines;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;

import org.bukkit.Color;
import org.bukkit.Sound;
import org.bukkit.entity.Zombie;

public class DungeonAncientLion extends DungeonMineEntity<Zombie>
{
    public DungeonAncientLion()
    {
        super(Zombie.class);
    }

    @Override
    public CustomSound getIdleSound() {
        return new CustomSound_1_8(Sound.WOLF_BARK, 1.5F, 2.0F);
    }

    @Override
    public CustomSound getDeathSound() {
        return new CustomSound_1_8(Sound.WOLF_DEATH, 1.0F, 0.6F);
    }

    @Override
    public CustomSound getHitSound() {
        return new CustomSound_1_8(Sound.WOLF_HURT, 1.5F, 2.0F);
    }

    /**
     * applyEffects picks one entry at random. Because oldCalcs is true, a PIKA server multiplies
     * it by 5, so a pick of 25 gives 125 health; elsewhere it gives 25.
     */
    @Override
    public int[] getHealth() {
        return new int[]{20, 25, 30};
    }

    /**
     * This is picked independently of health. oldCalcs makes the stored melee damage four times
     * the pick on every server type, so 3.0 becomes 12.0.
     */
    @Override
    public double[] getDamage() {
        return new double[]{2.5, 3.0, 3.5};
    }

    @Override
    public String getHelmet() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWRmMTZmYjdiZDZlYWI5YTQ3ZTczMDY4OTZhMGI2YWRlN2MzNjk2NWRiNTY0NjlkZGI0ZjkzZGMyYWVkNjM5NiJ9fX0=";
    }

    @Override
    public Color getChestplate() {
        return Color.fromRGB(217, 172, 37);
    }

    @Override
    public Color getLeggings() {
        return Color.fromRGB(194, 154, 33);
    }

    @Override
    public Color getBoots() {
        return Color.fromRGB(161, 128, 27);
    }

    @Override
    public String getName()
    {
        return "Ancient Lion";
    }

    @Override
    protected boolean oldCalcs() {
        return true;
    }
}
