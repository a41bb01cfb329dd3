/*
 * Builds the Lion dungeon mob from a zombie. spawnEntity gets an entity from the shared dungeon
 * spawner, maps wolf sounds onto it on servers older than v1_16_R1, and returns the Zombie inside.
 * applyEffects gives any Zombie 50 max health, baby size, lasting slowness, a textured skull and
 * orange leather armor. It also records 3.5 melee damage in metadata.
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

public class DungeonLion extends DungeonEntity<Zombie> {

    public DungeonLion() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // Below v1_16_R1 each of the four sound types gets a wolf sound; newer servers skip this
        // block entirely.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.WOLF_BARK, 1.5F, 2F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.WOLF_HURT, 1.5F, 2F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.WOLF_DEATH, 1F, .6F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.WOLF_WALK, 1.5F, 2F));
        }

        // This cast throws ClassCastException unless the spawner produced a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Bukkit refuses a health above the maximum, and setting the maximum keeps current health
        // as it was. That is why health is set to the new 50 only after this call.
        entity.setMaxHealth(50);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // With Integer.MAX_VALUE ticks, amplifier 1 (Slowness II) effectively never wears off, and
        // particles are off.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWRmMTZmYjdiZDZlYWI5YTQ3ZTczMDY4OTZhMGI2YWRlN2MzNjk2NWRiNTY0NjlkZGI0ZjkzZGMyYWVkNjM5NiJ9fX0=").toItemStack());
        // Unlike the other mobs, the armor colors change from top to bottom: chest (182,89,0),
        // legs (213,116,0), boots (255,155,0). The red and green channels rise at each step.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(182,89,0)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(213,116,0)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(255,155,0)).toItemStack());

        // The value 3.5 boxes to a Double for the MELEE_DAMAGE key.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE,3.5);
    }

    @Override
    public String getName() {
        return "Lion";
    }
}
