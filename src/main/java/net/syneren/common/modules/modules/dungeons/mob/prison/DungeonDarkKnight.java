/*
 * Spawns and equips a prison dungeon zombie named Dark Knight. spawnEntity asks the
 * DungeonHandler's spawner for a living entity at the location, casts it to a Zombie and, below
 * 1.16_R1, fills its sound map. applyEffects then sets health, permanent slowness, a textured
 * head, dark leather armor and melee-damage metadata on the zombie it is given. No fields are
 * kept; the two methods share only the zombie passed between them.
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

public class DungeonDarkKnight extends DungeonEntity<Zombie>
{

	public DungeonDarkKnight() {
		super(Zombie.class);
	}
	
	@Override
	public Zombie spawnEntity(final Location spawn) {
		// The spawner decides the entity type; the cast assumes it yields a zombie and throws
		// ClassCastException otherwise.
		final SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(spawn);
		final Zombie zombie = (Zombie)customZombie.getEntity();
		// The custom sounds use the 1.8 Sound enum names and are only registered below 1.16_R1; on
		// newer servers the sound map is left as the spawner made it.
		if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
			customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.VILLAGER_HAGGLE, 0.5f, 0.2f));
			customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.VILLAGER_HIT, 0.5f, 0.2f));
			customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.VILLAGER_DEATH, 0.5f, 0.4f));
			customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.STEP_GRAVEL, 0.5f, 0.7f));
		}
		return zombie;
	}

	@Override
	public void applyEffects(final Zombie entity) {
		// Max health comes from the inherited getHealth with 1750 as its argument. Health is set
		// afterwards because Bukkit rejects a health above the current maximum, so this order
		// starts the mob at full health.
		entity.setMaxHealth(getHealth(1750D));
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(false);
        // Amplifier 1 gives Slowness II, and a duration of Integer.MAX_VALUE ticks does not run
        // out in normal play; the flags mark it ambient and hide its particles.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        // SKULL_ITEM with data value 3 is a player head, which setSkullOwnerNMS dresses with the
        // encoded texture string.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte)3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmE0NzkzNWQ2YjU2MmUzNTUxNDU3MTA2YWRkZjMyMjY0Y2RjOTEyYjE1ZGYwMWUwNzI4YjQ3MmMzMDBmZWMxOSJ9fX0=").toItemStack());
        // All three leather pieces share one color, 29,32,36.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(29, 32, 36)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(29, 32, 36)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(29, 32, 36)).toItemStack());
        // Both checks must pass: the PIKA server type and a server name equal to OpPrison ignoring
        // case. There melee damage is 16.5, three times the 5.5 used everywhere else.
        if (Core.getType() == ServerType.PIKA && Core.getInstance().getServerName().equalsIgnoreCase("OpPrison")) {
        	Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 16.5D);
        } else {
			Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 5.5D);
        }
        // NO_COMBAT is set to true on every call, whichever damage branch ran.
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
        // Forced mob AI uses the same version gate as the custom sounds, so it is only switched on
        // below 1.16_R1.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
        	entity.setForceMobAI(true);
        }
	}

	@Override
	public String getName() {
		return "Dark Knight";
	}

}
