/*
 * Supplies the data that DungeonMineEntity turns into a baby-zombie mine mob: zombie sounds used
 * below v1_16_R1, health and damage pools, a skull texture and three green armour colours.
 */
package net.syneren.common.modules.modules.dungeons.mob.mines;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;

import org.bukkit.Color;
import org.bukkit.Sound;
import org.bukkit.entity.Zombie;

public class DungeonFrogadile extends DungeonMineEntity<Zombie>
{
    public DungeonFrogadile()
    {
        super(Zombie.class);
    }

    @Override
    public CustomSound getIdleSound() {
        return new CustomSound_1_8(Sound.ZOMBIE_IDLE, 1.5F, 0.0F);
    }

    @Override
    public CustomSound getDeathSound() {
        return new CustomSound_1_8(Sound.ZOMBIE_DEATH, 1.0F, 0.0F);
    }

    @Override
    public CustomSound getHitSound() {
        return new CustomSound_1_8(Sound.ZOMBIE_HURT, 1.5F, 0.0F);
    }

    @Override
    public int[] getHealth() {
        // The two entries mean nextInt(2) picks index 0 or 1. oldCalcs is true, so on PIKA the
        // pick is multiplied by 5: 47 becomes 235, and other servers keep 47.
        return new int[]{45, 47};
    }

    @Override
    public double[] getDamage() {
        // The three entries are drawn independently of the two health entries. oldCalcs makes the
        // stored melee damage four times the pick on every server, so 5.25 becomes 21.0.
        return new double[]{5.0, 5.25, 5.3};
    }

    @Override
    public String getHelmet() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODdmZTMyNDNhYmRlODk4YjM5OTE3OTk3YWQ5MGEwM2JkNDYzZjhkYTU3ZTBkY2QyOWYxZTJlMWVmNDRhODIzIn19fQ==";
    }

    @Override
    public Color getChestplate() {
        return Color.fromRGB(131, 166, 134);
    }

    @Override
    public Color getLeggings() {
        return Color.fromRGB(103, 130, 105);
    }

    @Override
    public Color getBoots() {
        return Color.fromRGB(76, 97, 77);
    }

    @Override
    public String getName()
    {
        return "Frogadile";
    }

    @Override
    protected boolean oldCalcs() {
        return true;
    }
}
