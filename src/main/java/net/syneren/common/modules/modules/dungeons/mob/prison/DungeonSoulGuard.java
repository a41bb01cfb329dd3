/*
 * Defines a zombie-based dungeon mob. spawnEntity gets a living entity from the dungeon spawner
 * and, on servers below the 1.16_R1 version, sets its idle, hurt, death and step sounds.
 * applyEffects then sets the Zombie's health, lasting slowness, a textured head, cyan leather
 * armour and the melee-damage and no-combat metadata.
 */
package net.syneren.common.modules.modules.dungeons.mob.prison;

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

public class DungeonSoulGuard extends DungeonEntity<Zombie> {
    public DungeonSoulGuard() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        // The spawner creates the entity. Its sound map is filled below before the wrapped Bukkit
        // entity is returned.
        final SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // These Sound constants come from the older Bukkit sound set. The same version check
        // guards setForceMobAI in applyEffects, so on 1.16_R1 and later neither the sounds nor
        // forced AI are set.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.PORTAL, 1.5f, 2.0f));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.FIZZ, 1.5f, 2.0f));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.AMBIENCE_CAVE, 1.5f, 1.5f));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.PORTAL_TRIGGER, 1.5f, 2.0f));
        }


        // The cast throws ClassCastException if the spawner's entity is not a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Maximum health is set before current health because Bukkit rejects a health value above
        // the current maximum.
        entity.setMaxHealth(getHealth(800));
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(false);
        // Amplifier 1 gives Slowness II. Integer.MAX_VALUE ticks is about 3.4 years at 20 ticks a
        // second, so the effect lasts for the mob's life. It is ambient and shows no particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        // Data value 3 selects the player-head form of the skull item, and the encoded string
        // supplies its texture.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWQ5MjhjY2I3Y2Y3NTg0MjVlYTM4YTVkNjBiZGE1MTY5ZjdkZmRhZjQyMTQ2Mzc0ZjllOWM5OTMyMDJmYTFiZSJ9fX0=").toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(4, 255, 255)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(4, 255, 255)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(4, 255, 255)).toItemStack());

        // Melee damage and the no-combat flag are stored as entity metadata under DungeonMetadata
        // keys for whatever code reads them.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 4.0D);
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);

        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            entity.setForceMobAI(true);
        }
    }

    @Override
    public String getName() {
        return "Soul Guard";
    }
}
