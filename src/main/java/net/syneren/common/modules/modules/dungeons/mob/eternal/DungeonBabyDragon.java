/*
 * Builds the Baby Dragon dungeon mob on top of a zombie. spawnEntity gets a custom living entity
 * from the shared dungeon spawner, adds dragon-like sounds on servers older than v1_16_R1, and
 * returns the underlying Zombie. applyEffects styles any Zombie it is given with 40 max health,
 * baby size, lasting slowness, a textured skull and gray leather armor. It also stores 4.5 melee
 * damage in the entity's metadata.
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

public class DungeonBabyDragon extends DungeonEntity<Zombie> {

    public DungeonBabyDragon() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        // The spawner creates the entity at the given location, and this method only adds sounds
        // to what it returns.
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // Sounds are registered only below v1_16_R1, so newer servers get no custom sounds from
        // this method.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.ENDERDRAGON_WINGS, 1F, .85F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.ENDERDRAGON_HIT, 1F, 1.4F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.BLAZE_DEATH, 1F, .3F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.STEP_STONE, .5F, 2F));
        }

        // The cast throws ClassCastException if the spawner's entity is not a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Max health has to be set before health, because Bukkit rejects a health above the
        // current maximum. Raising the maximum leaves current health unchanged, so the next call
        // fills it up to 40.
        entity.setMaxHealth(40);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // Integer.MAX_VALUE ticks keeps the effect on for the entity's whole life in practice;
        // amplifier 1 means Slowness II, ambient is on and particles are hidden.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNTQ3MGRhZWEzYTlkMjA0NjU0MTBiMTZkNzgwMjk3MWI3MzIxMWMwODAzZjI0NGMxODg1ZWE3M2FkYzA0Y2Y5YyJ9fX0=").toItemStack());
        // Color.fromRGB accepts only 0 to 255 per channel; the same gray (71,71,71) is used for
        // all three armor pieces.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(71,71,71)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(71,71,71)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(71,71,71)).toItemStack());
        // The literal 4.5 boxes to a Double under MELEE_DAMAGE.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE,4.5);
    }

    @Override
    public String getName() {
        return "Baby Dragon";
    }
}
