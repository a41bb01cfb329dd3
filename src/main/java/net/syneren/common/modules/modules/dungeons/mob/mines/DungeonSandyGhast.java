/*
 * Describes a zombie-based mine mob to DungeonMineEntity entirely through getters that return
 * constants: ghast sounds, health and damage arrays, an encoded head texture, three armor colors,
 * a display name and a true oldCalcs flag. No state is held, so every call returns a newly built
 * value.
 */
package net.syneren.common.modules.modules.dungeons.mob.mines;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;

import org.bukkit.Color;
import org.bukkit.Sound;
import org.bukkit.entity.Zombie;

public class DungeonSandyGhast extends DungeonMineEntity<Zombie> {
    public DungeonSandyGhast() {
        super(Zombie.class);
    }

    @Override
    public CustomSound getIdleSound() {
        return new CustomSound_1_8(Sound.GHAST_SCREAM, 1.5f, 2.0f);
    }

    @Override
    public CustomSound getDeathSound() {
        return new CustomSound_1_8(Sound.GHAST_DEATH, 1.0f, 2.0f);
    }

    @Override
    public CustomSound getHitSound() {
        return new CustomSound_1_8(Sound.GHAST_MOAN, 1.5f, 2.0f);
    }

    @Override
    public int[] getHealth() {
        // Health rises by 2 across three entries (40, 42, 44), while the damage array below has
        // only two entries, 4.0 and 4.25.
        return new int[]{40, 42, 44};
    }

    @Override
    public double[] getDamage() {
        return new double[]{4.0, 4.25};
    }

    @Override
    public String getHelmet() {
        // The head texture is returned as an encoded string rather than a built item.
        return "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjNlNmEzMmI2YmM5NGQ0Yzk0Y2ZmYTU0YzFiZGQzNDA0MTk1Y2I3NDhkNGJmNmRlNTY4NjI3NTU0N2YzODdlMCJ9fX0=";
    }

    @Override
    public Color getChestplate() {
        return Color.fromRGB(217, 200, 132);
    }

    @Override
    public Color getLeggings() {
        return Color.fromRGB(184, 169, 110);
    }

    @Override
    public Color getBoots() {
        return Color.fromRGB(148, 136, 87);
    }

    @Override
    public String getName() {
        return "Sandy Ghast";
    }

    @Override
    protected boolean oldCalcs() {
        return true;
    }
}
