/*
 * Defines the cave golem mob, a zombie spawned through the dungeon spawner and given custom sounds
 * on servers below v1_16_R1. applyEffects then turns it into one of five tiers. A single random
 * index picks the tier and reads the matching entry from the helmet strings, the armour colours
 * and the damage values, so the three arrays line up by position. Health and the stored melee
 * damage both come from that tier's damage value.
 */
package net.syneren.common.modules.modules.dungeons.mob.caves;

import java.util.Random;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.modules.modules.dungeons.DungeonMetadata;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Zombie;
import org.bukkit.util.NumberConversions;

public class DungeonGolem extends DungeonEntity<Zombie> {

    public DungeonGolem() {
        super(Zombie.class);
    }

    /**
     * Parallel to colors and damage: entry i is the helmet value for tier i, passed to
     * setSkullOwnerNMS.
     */
    private static final String[] items = new String[] {
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvM2JjODFkN2EyMDQxNjQ0NjhiOWM1MzE0MTg4YjVlY2I5NjhlZjU5NzY3YTQ0YWEzNDgzYzFmYjViMWNkOWNhIn19fQ==",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWRmZGRhMDM4ZDg2NzYzZTY5NmViODBiN2M4OWI2ZDVkZDIyZWE3ZTZkNzc1ZGNhZGNmMTczNTg3NGUzIn19fQ==",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjM1ZDEyZDc4MWE4YzI4Y2JhZmNlNmEyMWRjZmVkZGExYzFiYTk0MTk0ZWQ3NjI2OWViMmU4ZGNjNmM1NmUifX19",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTMyYTFhZmYwYTYxZjRhN2FiNmQ0ZmZkZmM2NDhlOTJjNjlkMTE0MTNhNDMzN2JmZGQ1M2M1NGI1ZDY2ZCJ9fX0=",
            "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWJmYjM1MzRiYWY4MWRjM2Y4MmZlZmZiY2QxYzlhZTMzZmFjN2RjYzgyOTFkMmVlNDNkODE5ZDVhOWI2MSJ9fX0="
    };

    /**
     * Chestplate, leggings and boots all take colors[rand], but this array is not counted in
     * combined, so it must keep at least as many entries as the smaller of items and damage.
     */
    private static final Color[] colors = new Color[] {
            Color.fromRGB(65, 65, 65),
            Color.fromRGB(53, 63, 44),
            Color.fromRGB(63, 61, 33),
            Color.fromRGB(56, 42, 63),
            Color.fromRGB(63, 33, 33),
    };

    /**
     * Per-tier melee damage, rising with the index; it also sets max health as 50 + damage × 10,
     * from 85 at tier 0 to 120 at tier 4.
     */
    private static final double[] damage = new double[] {
            3.5,
            4.0,
            4.5,
            5.5,
            7.0
    };

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner()
                .spawn(location);
        // Sounds are put into the entity's sound map only on versions older than v1_16_R1; on
        // newer servers this method leaves the map as the spawner returned it.
        if(!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds()
                    .put(SoundType.IDLE, new CustomSound_1_8(Sound.BLAZE_BREATH, 1.0f, 0.6f));
            customZombie.getSounds()
                    .put(SoundType.HURT, new CustomSound_1_8(Sound.IRONGOLEM_HIT, 1.0f, 1.0f));
            customZombie.getSounds()
                    .put(SoundType.DEATH, new CustomSound_1_8(Sound.IRONGOLEM_DEATH, 1.0f, 1.0f));
            customZombie.getSounds()
                    .put(SoundType.STEP, new CustomSound_1_8(Sound.IRONGOLEM_WALK, 1.0f, 1.0f));
        }
        // The cast relies on the dungeon spawner having produced a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        var combined = Math.min(items.length, damage.length);
        // Squaring a uniform value in [0, 1) keeps it in [0, 1) but skews it low, so tier k wins
        // with probability sqrt((k+1)/5) − sqrt(k/5): about 45% for tier 0 and 11% for tier 4. A
        // draw of 0.8 gives 5 × 0.64 = 3.2, floored to tier 3.
        var rand = NumberConversions.floor(combined * Math.pow(new Random().nextDouble(), 2));
        entity.setMaxHealth(50.0 + damage[rand] * 10.0);
        // The maximum is raised first and health is then set to it, so the golem spawns at full
        // health; Bukkit rejects a health value above the current maximum.
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(false);
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3)
                .setSkullOwnerNMS(items[rand]).toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE)
                .setLeatherArmorColor(colors[rand]).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS)
                .setLeatherArmorColor(colors[rand]).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS)
                .setLeatherArmorColor(colors[rand]).toItemStack());
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, damage[rand]);
        Metadata.provideForEntity(entity).put(DungeonMetadata.AGGRESSIVE, true);
    }

    @Override
    public String getName() {
        return "Cave Golem";
    }
}
