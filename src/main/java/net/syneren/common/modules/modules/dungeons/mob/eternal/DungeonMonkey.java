/*
 * Builds the Monkey dungeon mob on top of a zombie. spawnEntity takes a custom entity from the
 * dungeon spawner, adds villager-based sounds on servers older than v1_16_R1, and returns the
 * Zombie inside. applyEffects gives any Zombie 40 max health, baby size, lasting slowness, a
 * textured skull and brown leather armor. It also puts 3.5 melee damage into metadata.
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

public class DungeonMonkey extends DungeonEntity<Zombie> {

    public DungeonMonkey() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        // Below v1_16_R1 the idle, hurt and death entries use villager sounds, while the step
        // sound reuses the wolf walk. Nothing is registered on newer servers.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.VILLAGER_HAGGLE, 1.5F, 2F));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.VILLAGER_HIT, 1.5F, 2F));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.VILLAGER_DEATH, 1F, .6F));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.WOLF_WALK, 1.5F, 2F));
        }

        // ClassCastException follows if the spawner's entity is not a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        // Set the maximum before the health, because setHealth throws above the maximum. Raising
        // the maximum leaves current health where it was, so the next call fills it to 40.
        entity.setMaxHealth(40);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(true);
        // Integer.MAX_VALUE ticks makes Slowness II (amplifier 1) last in practice for the mob's
        // whole life, with ambient on and no particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTNkNGExNTYwM2Y5NTFkZTJlMmFiODBlZWQxNmJiYjVhNTgyM2JmNGFjYjhjNDYzMzQyNWQ1NDIxMGNmMGFkNSJ9fX0=").toItemStack());
        // One brown, (97,61,39), is used for the chest, legs and boots.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(97,61,39)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(97,61,39)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(97,61,39)).toItemStack());
        // 3.5 is stored as a boxed Double under MELEE_DAMAGE.
        Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE,3.5);
    }

    @Override
    public String getName() {
        return "Monkey";
    }
}
