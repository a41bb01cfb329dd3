/*
 * Builds a fixed-stat baby-zombie dungeon mob like DungeonRaccoon. spawnEntity takes a custom
 * zombie from the dungeon spawner and, below v1_16_R1, maps spider sounds onto it. applyEffects
 * then gives the returned Zombie 25 health, lasting slowness, a textured skull, near-black leather
 * armour and a melee damage of 2.0 in entity metadata.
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

public class DungeonTarantula extends DungeonEntity<Zombie>
{
    public DungeonTarantula() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1))
        {
            // These use org.bukkit.Sound constants by their older Bukkit names directly, whereas
            // DungeonRaccoon goes through XSound; the idle sound is reused for HURT.
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.SPIDER_IDLE, 1.5F, 2.0F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.SPIDER_IDLE, 1.5F, 2.0F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.SPIDER_DEATH, 1.5F, 1.5F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.SPIDER_WALK, 1.5F, 2.0F));
        }

        // The cast relies on the spawner's entity being a Zombie; any other type fails here with a
        // ClassCastException.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Max health is raised before setHealth because Bukkit rejects a health above the current
        // maximum, leaving the mob at 25 of 25.
        entity.setMaxHealth(25);
        entity.setHealth(entity.getMaxHealth());

        entity.setBaby(true);
        // Amplifier 1 means slowness level II; Integer.MAX_VALUE ticks makes it last the mob's
        // life, and the flags make it ambient without particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOWQ3ZTNiMTlhYzRmM2RlZTljNTY3N2MxMzUzMzNiOWQzNWE3ZjU2OGI2M2QxZWY0YWRhNGIwNjhiNWEyNSJ9fX0=").toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(14, 8, 8)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(14, 8, 8)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(14, 8, 8)).toItemStack());

        // A flat 2.0 with no random pick and no NO_COMBAT flag, unlike the mobs built by
        // DungeonMineEntity.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 2.0);
    }

    @Override
    public String getName() {
        return "Tarantula";
    }
}
