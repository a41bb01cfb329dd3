/*
 * Spawns and equips a prison dungeon zombie named Dreadlord. spawnEntity gets a living entity from
 * the DungeonHandler's spawner, casts it to a Zombie and, on servers below 1.16_R1, adds horse and
 * wither sounds to its sound map. applyEffects gives the zombie a fixed health pool, permanent
 * slowness, a textured head, grey leather armor, melee-damage metadata and a NO_COMBAT flag.
 * Neither method keeps state; they meet only through the zombie the caller passes on.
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

public class DungeonDreadlord extends DungeonEntity<Zombie>
{

	public DungeonDreadlord() {
		super(Zombie.class);
	}
	
	@Override
	public Zombie spawnEntity(final Location spawn) {
		// Whatever the spawner returns is cast to Zombie, so a spawner yielding another type would
		// fail here with ClassCastException.
		final SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(spawn);
		final Zombie zombie = (Zombie)customZombie.getEntity();
		// Below 1.16_R1 the sounds use 1.8 Sound enum names; newer servers get no custom sounds
		// from this method.
		if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
			customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.HORSE_ANGRY, 0.5f, 0.1f));
			customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.HORSE_HIT, 0.5f, 0.1f));
			customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.WITHER_HURT, 0.5f, 0.1f));
			customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.STEP_STONE, 0.5f, 0.5f));
		}
		return zombie;
	}

	@Override
	public void applyEffects(final Zombie entity) {
        // Max health is a fixed 2000 and does not go through the inherited getHealth call. Health
        // is set after the maximum because Bukkit refuses a health value above the current max.
        entity.setMaxHealth(2000.0D);
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(false);
        // Slowness II (amplifier 1) for Integer.MAX_VALUE ticks, ambient and without visible
        // particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        // Data value 3 on SKULL_ITEM selects a player head, textured through setSkullOwnerNMS from
        // the encoded string.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte)3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWVhMDM0MDc2Y2ExMDk1OWRlOWQ1NDFjODE3Y2QyOGQyYThiMGFhZDdkOGE4YWZjMmI1NDI1M2Y2ZjBmZWQzIn19fQ=").toItemStack());
        // Chestplate, leggings and boots are all dyed 69,69,69.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(69, 69, 69)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(69, 69, 69)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(69, 69, 69)).toItemStack());
        // Only a PIKA server whose name matches OpPrison case-insensitively gets 18 melee damage,
        // three times the default 6.0.
        if (Core.getType() == ServerType.PIKA && Core.getInstance().getServerName().equalsIgnoreCase("OpPrison")) {
        	Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 18D);
        } else {
			Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 6.0D);
        }
        // Set unconditionally after the damage value, so every Dreadlord carries NO_COMBAT = true.
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
        // Forced mob AI is enabled only on the same pre-1.16_R1 servers that received the custom
        // sounds.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
        	entity.setForceMobAI(true);
        }
	}

	@Override
	public String getName() {
		return "Dreadlord";
	}

}
