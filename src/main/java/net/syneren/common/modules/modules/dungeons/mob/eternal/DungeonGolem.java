/*
 * Builds the Golem dungeon mob from a zombie. spawnEntity takes an entity from the shared dungeon
 * spawner, gives it iron golem sounds on servers older than v1_16_R1, and returns the wrapped
 * Zombie. applyEffects gives any Zombie 60 max health, baby size, lasting slowness, a textured
 * skull and brown leather armor. It also stores 2.5 melee damage in metadata, the lowest among
 * these mobs despite the highest health.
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

public class DungeonGolem extends DungeonEntity<Zombie> {
    
    public DungeonGolem() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // Custom sounds apply only below v1_16_R1; the hurt and death entries both pass 0F as
        // their second float.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.IRONGOLEM_THROW, 1F, .65F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.IRONGOLEM_HIT, 1F, 0F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.IRONGOLEM_DEATH, 1F, 0F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.STEP_STONE, .5F, 2F));
        }

        // If the spawner gives back anything other than a Zombie, this cast fails with
        // ClassCastException.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // The maximum is raised first, since setHealth rejects values above it. Current health is
        // not raised with it, so the next line sets it to the full 60.
        entity.setMaxHealth(60);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // Integer.MAX_VALUE ticks at amplifier 1 keeps Slowness II on for the mob's lifetime, with
        // particles hidden.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMmRhNjJiZGEzYmM3ZmNmMWMxNTBmNGI0YzhjZWNhYzJkNGU0Mjk1MjNjNTE1MDk1MzRhYWYyNzNhODEifX19").toItemStack());
        // All three armor pieces use the same brown, (99,78,61); Color.fromRGB throws for any
        // channel outside 0 to 255.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(99,78,61)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(99,78,61)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(99,78,61)).toItemStack());
        // The literal 2.5 is stored as a Double under MELEE_DAMAGE.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE,2.5);
    }

    @Override
    public String getName() {
        return "Golem";
    }
}
