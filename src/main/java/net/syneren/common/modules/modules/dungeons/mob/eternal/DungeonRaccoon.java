/*
 * Builds a fixed-stat baby-zombie dungeon mob in two steps. spawnEntity gets a custom zombie from
 * the shared dungeon spawner and, only on servers below v1_16_R1, fills its sound map with cat and
 * grass sounds. applyEffects then gives the returned Zombie 35 health, lasting slowness, a
 * textured skull, grey leather armour and a melee damage of 3.0 kept in entity metadata. Unlike
 * the mine mobs, nothing here is random.
 */
package net.syneren.common.modules.modules.dungeons.mob.eternal;

import com.cryptomorin.xseries.XSound;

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
import org.bukkit.entity.Zombie;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class DungeonRaccoon extends DungeonEntity<Zombie> {

    public DungeonRaccoon()
    {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location)
    {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // On v1_16_R1 and newer the sound map is left untouched, so these four entries only exist
        // on older servers.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1))
        {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(XSound.ENTITY_CAT_PURR, 1.0F, 2.0F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(XSound.ENTITY_CAT_HURT, 1.0F, 2.0F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(XSound.ENTITY_CAT_HURT, 1.0F, 1.5F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(XSound.BLOCK_GRASS_STEP, 0.5F, 2.0F));
        }

        // The cast relies on the spawner's entity being a Zombie; anything else fails here with a
        // ClassCastException.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity)
    {
        // Max health is set before health because Bukkit rejects a health above the current
        // maximum; together these two lines leave the mob at 35 of 35.
        entity.setMaxHealth(35);
        entity.setHealth(entity.getMaxHealth());

        entity.setBaby(true);
        // Amplifier 1 is slowness level II, and a duration of Integer.MAX_VALUE ticks keeps it for
        // the mob's whole life; the last two flags make it ambient with no particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjYzYzhlMWNmM2U4OTA1MDczZGNiZTE4YTQ4ZThkN2I5NWUxYWU1ZmM1OGQ3OTM2ZWQ2N2Y3MjhiYjVhMzFjIn19fQ==").toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(126, 126, 126)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(126, 126, 126)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(126, 126, 126)).toItemStack());

        // A flat 3.0 with no random pick and, unlike DungeonMineEntity, no NO_COMBAT flag.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 3.0);
    }

    @Override
    public String getName()
    {
        return "Raccoon";
    }
}
