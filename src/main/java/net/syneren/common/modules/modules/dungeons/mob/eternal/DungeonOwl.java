/*
 * Builds the Owl dungeon mob from a zombie. spawnEntity takes an entity from the shared dungeon
 * spawner, gives it bat sounds and sand steps on servers older than v1_16_R1, and returns the
 * wrapped Zombie. applyEffects gives any Zombie 30 max health, baby size, lasting slowness, a
 * textured skull and tan leather armor. It also records 5.0 melee damage in metadata.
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

public class DungeonOwl extends DungeonEntity<Zombie> {

    public DungeonOwl() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // The idle sound goes through addSound, and the other three are put straight into
        // getSounds(). Every entry here passes 1F as its second float.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.addSound(SoundType.IDLE, new CustomSound_1_8(Sound.BAT_IDLE,1F,1F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.BAT_HURT, 1F, 1F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.BAT_DEATH, 1F, 1F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.STEP_SAND, .5F, 1F));
        }

        // The cast throws ClassCastException if the spawner's entity is not a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // setHealth throws if the value exceeds the maximum, and raising the maximum does not
        // raise current health. So the maximum comes first, then health is set to 30.
        entity.setMaxHealth(30);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // Integer.MAX_VALUE ticks keeps Slowness II (amplifier 1) on for good in practice, with
        // particles hidden.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzQyMWExMTExZWE2NmZkZTFkZjBjNDgzNDRiOWI5Zjc0OWFmZjY3MjdkYzc5M2QzMmY0ZWVlOWU1YThkOTVmIn19fQ==").toItemStack());
        // Color.fromRGB(183,141,117) gives one tan shared by all three armor pieces.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(183,141,117)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(183,141,117)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(183,141,117)).toItemStack());
        // The d suffix boxes the value as a Double rather than an Integer.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE,5d);
    }

    @Override
    public String getName() {
        return "Owl";
    }
}
