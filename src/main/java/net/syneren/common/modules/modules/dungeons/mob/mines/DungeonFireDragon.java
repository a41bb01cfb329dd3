/*
 * Supplies the data that DungeonMineEntity turns into a baby-zombie mine mob: dragon and blaze
 * sounds used below v1_16_R1, health and damage pools, a skull texture and three armour colours.
 */
package net.syneren.common.modules.modules.dungeons.mob.mines;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;

import org.bukkit.Color;
import org.bukkit.Sound;
import org.bukkit.entity.Zombie;

public class DungeonFireDragon extends DungeonMineEntity<Zombie>
{
    public DungeonFireDragon()
    {
        super(Zombie.class);
    }

    @Override
    public CustomSound getIdleSound() {
        return new CustomSound_1_8(Sound.ENDERDRAGON_GROWL, 1.5F, 2.0F);
    }

    @Override
    public CustomSound getDeathSound() {
        return new CustomSound_1_8(Sound.BLAZE_DEATH, 1.0F, 2.0F);
    }

    @Override
    public CustomSound getHitSound() {
        return new CustomSound_1_8(Sound.ENDERDRAGON_HIT, 1.5F, 1.0F);
    }

    @Override
    public int[] getHealth() {
        // applyEffects picks one entry at random. oldCalcs is true, so a PIKA server multiplies it
        // by 5: 49 becomes 245, while other servers keep 49.
        return new int[]{47, 49, 51};
    }

    @Override
    public double[] getDamage() {
        // This is picked separately from health. Because oldCalcs is true, the stored melee damage
        // is four times the pick on every server, so 5.45 becomes 21.8.
        return new double[]{5.1, 5.45, 5.4};
    }

    @Override
    public String getHelmet() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjE3M2Q4ZGE2Y2U4OGNlODYxYzU5Nzg0YzgxZGU0NmUxZWFiOTFmYzA1NDg5MWVlOGVkZTIxZDNkODdkMyJ9fX0=";
    }

    @Override
    public Color getChestplate() {
        return Color.fromRGB(222, 158, 47);
    }

    @Override
    public Color getLeggings() {
        return Color.fromRGB(186, 132, 37);
    }

    @Override
    public Color getBoots() {
        return Color.fromRGB(148, 104, 28);
    }

    @Override
    public String getName()
    {
        return "Fire Dragon";
    }

    @Override
    protected boolean oldCalcs() {
        return true;
    }
}
