/*
 * Builds the Goblin dungeon mob from a zombie. spawnEntity takes a custom living entity from the
 * dungeon spawner, attaches lower-pitched zombie sounds on servers older than v1_16_R1, and
 * returns the Zombie inside it. applyEffects gives any Zombie 30 max health, baby size, lasting
 * slowness, a textured skull and green leather armor. It also writes 5.0 melee damage into the
 * entity's metadata.
 */
package net.syneren.common.modules.modules.dungeons.mob.eternal;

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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DungeonGoblin extends DungeonEntity<Zombie> {

    public DungeonGoblin() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // The sound table is filled only on servers older than v1_16_R1; on newer ones this method
        // adds nothing.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.ZOMBIE_IDLE, 1F, .7F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.ZOMBIE_HURT, 1F, .7F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.ZOMBIE_DEATH, 1F, .5F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.STEP_GRASS, .5F, 2F));
        }

        // A non-Zombie entity from the spawner would make this cast throw ClassCastException.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // The order matters: setHealth throws if it goes above the maximum, and a raised maximum
        // does not raise current health. So health is topped up to 30 right after.
        entity.setMaxHealth(30);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // The duration of Integer.MAX_VALUE ticks makes this Slowness II (amplifier 1) last for
        // good in practice, with no visible particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNGJmNTZjNjU0MWMxMjY2ZmZjNDYzNTEwYmRiNTVhZWY5MzE1YWY1NDg4OThjZjVkM2NiYTFiNWI0YzAxIn19fQ==").toItemStack());
        // Chestplate, leggings and boots share one green, (42,107,23).
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(42,107,23)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(42,107,23)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(42,107,23)).toItemStack());

        // The d suffix makes the value box to Double; a bare 5 would box to Integer instead.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE,5d);
    }

    @Override
    public String getName() {
        return "Goblin";
    }
}
