/*
 * Supplies the data for a baby-zombie mine mob built by DungeonMineEntity, with villager and glass
 * sounds used below v1_16_R1. It chooses its health and damage pools from the server type and name
 * on each call. It does not override oldCalcs, so the base class applies no multipliers and the
 * values below are used exactly as listed.
 */
package net.syneren.common.modules.modules.dungeons.mob.mines;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;
import net.syneren.common.plugin.ServerType;

import org.bukkit.Color;
import org.bukkit.Sound;
import org.bukkit.entity.Zombie;

public class DungeonCrystaloids extends DungeonMineEntity<Zombie>
{
    public DungeonCrystaloids()
    {
        super(Zombie.class);
    }

    @Override
    public CustomSound getIdleSound() {
        return new CustomSound_1_8(Sound.VILLAGER_HAGGLE, 1.5F, 2.0F);
    }

    @Override
    public CustomSound getDeathSound() {
        return new CustomSound_1_8(Sound.GLASS, 1.0F, 2.0F);
    }

    @Override
    public CustomSound getHitSound() {
        return new CustomSound_1_8(Sound.GLASS, 1.5F, 2.0F);
    }

    @Override
    public int[] getHealth() {
        // Core.getType() is read on every call. applyEffects calls this method twice per mob, once
        // for the array and once for its length, and both calls take the same branch.
        if (Core.getType() == ServerType.PIKA){
            // Without oldCalcs, PIKA gets no ×5 here; these larger values stand in place of it, so
            // a pick of 260 gives 260 health.
            return new int[]{250, 260, 270};
        }else
            return new int[]{50, 52, 54};
    }

    @Override
    public double[] getDamage() {
        if (Core.getType() == ServerType.PIKA){
            // The name match ignores case. The one-entry array makes nextInt(1) always return
            // index 0, so every mob on that server deals 12.
            if (Core.getInstance().getServerName().equalsIgnoreCase("OpPrison")){
                return new double[]{12};
            }else
                return new double[]{21.2, 22};
        }else
            return new double[]{5.3, 5.5};
    }

    @Override
    public String getHelmet() {
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTZkYTdmZGUxNjUyNzkzOTUzNjIzYzYzZGEzNjk2MTZhNTNiZDliMGQ1ZDg0ZDIyMzhhODRhOGM4MDYyMCJ9fX0=";
    }

    @Override
    public Color getChestplate() {
        return Color.fromRGB(139, 28, 184);
    }

    @Override
    public Color getLeggings() {
        return Color.fromRGB(110, 22, 145);
    }

    @Override
    public Color getBoots() {
        return Color.fromRGB(81, 16, 107);
    }

    @Override
    public String getName()
    {
        return "Crystaloids";
    }

}
