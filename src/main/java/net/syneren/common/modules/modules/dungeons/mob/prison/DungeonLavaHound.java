/*
 * Spawns and equips a prison dungeon zombie named Lava Hound. spawnEntity takes a living entity
 * from the DungeonHandler's spawner at the given location, casts it to a Zombie and, below
 * 1.16_R1, registers blaze and iron golem sounds for it. applyEffects sets health through the
 * inherited getHealth, permanent slowness, a textured head, orange-brown leather armor,
 * melee-damage metadata and a NO_COMBAT flag. No fields are kept; the methods are linked only by
 * the zombie handed from one to the other.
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

public class DungeonLavaHound extends DungeonEntity<Zombie>
{

	public DungeonLavaHound() {
		super(Zombie.class);
	}
	
	@Override
	public Zombie spawnEntity(final Location spawn) {
		// The entity type comes from the spawner, and the cast throws ClassCastException if it is
		// not a zombie.
		final SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(spawn);
		final Zombie zombie = (Zombie)customZombie.getEntity();
		// These overrides use 1.8 Sound enum names and are only added below 1.16_R1, leaving newer
		// servers with the spawner's own sound map.
		if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
			customZombie.getSounds().put(SoundType.IDLE, new CustomSound_1_8(Sound.BLAZE_BREATH, 0.5f, 1.0f));
			customZombie.getSounds().put(SoundType.HURT, new CustomSound_1_8(Sound.IRONGOLEM_HIT, 0.5f, 0.7f));
			customZombie.getSounds().put(SoundType.DEATH, new CustomSound_1_8(Sound.IRONGOLEM_DEATH, 0.5f, 0.9f));
			customZombie.getSounds().put(SoundType.STEP, new CustomSound_1_8(Sound.IRONGOLEM_WALK, 0.5f, 0.7f));
		}
		return zombie;
	}

	@Override
	public void applyEffects(final Zombie entity) {
		// The inherited getHealth receives 1500 as its argument. setHealth follows setMaxHealth
		// because Bukkit rejects a health above the current maximum, and this order fills the mob
		// to its new max.
		entity.setMaxHealth(getHealth(1500D));
        entity.setHealth(entity.getMaxHealth());
        entity.setBaby(false);
        // Amplifier 1 means Slowness II; Integer.MAX_VALUE ticks keeps it on for the mob's life in
        // normal play, ambient and with particles hidden.
        entity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, Integer.MAX_VALUE, 1, true, false));
        // SKULL_ITEM with data 3 is a player head; setSkullOwnerNMS applies the encoded texture
        // string to it.
        entity.getEquipment().setHelmet(new ItemBuilder(Material.SKULL_ITEM, 1, (byte)3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWJhMjE5ODNjMGVhYzQ1ZmJjNThiZjA5Y2MxNzVhYjI3ZWNhMDNmNzU3M2M3NWMwOWE1OTE4ZGEwYzg3NDg2In19fQ==").toItemStack());
        // The same 179,86,50 dye is used for chestplate, leggings and boots.
        entity.getEquipment().setChestplate(new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(179, 86, 50)).toItemStack());
        entity.getEquipment().setLeggings(new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(179, 86, 50)).toItemStack());
        entity.getEquipment().setBoots(new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(179, 86, 50)).toItemStack());
        // The higher value needs both a PIKA server type and the server name OpPrison in any case;
        // 15 there is three times the 5.0 used otherwise.
        if (Core.getType() == ServerType.PIKA && Core.getInstance().getServerName().equalsIgnoreCase("OpPrison")) {
        	Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 15D);
        } else {
			Metadata.provideForEntity(entity).put(DungeonMetadata.MELEE_DAMAGE, 5.0D);
        }
        // Stored on every spawn regardless of which damage branch ran.
        Metadata.provideForEntity(entity).put(DungeonMetadata.NO_COMBAT, true);
        // Forced mob AI follows the same pre-1.16_R1 gate as the custom sounds in spawnEntity.
        if (!NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
        	entity.setForceMobAI(true);
        }
	}

	@Override
	public String getName() {
		return "Lava Hound";
	}

}
