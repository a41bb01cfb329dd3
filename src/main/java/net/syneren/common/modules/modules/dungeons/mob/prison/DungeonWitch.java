/*
 * Defines a second zombie-based prison mob built the same way as the soul guard. spawnEntity takes
 * the spawner's entity and gives it chicken and cat sounds on servers below 1.16_R1. applyEffects
 * gives it health from getHealth(1000), slowness, a textured head and purple leather armour. Its
 * melee damage depends on which server it runs on.
 */
package net.syneren.common.modules.modules.dungeons.mob.prison;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl.CustomSound_1_8;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.modules.modules.dungeons.DungeonMetadata;
import net.syneren.common.modules.modules.dungeons.mob.DungeonEntity;
import net.syneren.common.plugin.ServerType;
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

public class DungeonWitch extends DungeonEntity<Zombie> {
    public DungeonWitch() {
        super(Zombie.class);
    }

    @Override
    public Zombie spawnEntity(Location location) {
        final SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);

        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            // Sounds are written straight into the entity's sound map, replacing any earlier entry
            // for the same SoundType.
            customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.CHICKEN_IDLE, 0.5f, 0.2f));
            customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.CHICKEN_HURT, 0.5f, 0.7f));
            customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.CAT_MEOW, 1.5f, 0.1f));
            customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.CHICKEN_WALK, 0.5f, 0.7f));
        }

        // The cast fails with ClassCastException if the spawned entity is not a Zombie.
        return (Zombie) customZombie.getEntity();
    }

    @Override
    public void applyEffects(Zombie entity) {
        entity.setMaxHealth(getHealth(1000));
        // Health is filled to the new maximum only after that maximum is set, because Bukkit
        // refuses health above the maximum.
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(false);
        // This is Slowness II for Integer.MAX_VALUE ticks, roughly 3.4 years at 20 ticks a second,
        // with particles hidden.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));

        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMjk1MDJhYjMzYmIyYzhkNmE5MGZmZjg1MDFiY2I5NTg1ZDFjMmVmZTQ0NWExMWUzODA3YjE4NjE4YjBjZGQyYiJ9fX0=").toItemStack());
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(90,33,112)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(90,33,112)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(90,33,112)).toItemStack());
        // Both checks must pass: the server type must equal the listed constant, and the server
        // name must match ignoring case. Then melee damage is 13.5, three times the 4.5 used in
        // every other case.
        if (Core.getType() == ServerType.PIKA && Core.getInstance().getServerName().equalsIgnoreCase("OpPrison")) {
            Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 13.5D);
        } else {
            Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 4.5D);
        }
        // The no-combat flag is set whichever damage branch ran.
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);

        // Forced mob AI is set only below 1.16_R1, matching the gate on the sounds in spawnEntity.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            entity.setForceMobAI(true);
        }
    }

    @Override
    public String getName() {
        return "Witch";
    }
}
