/*
 * Defines the cockatrice boss, a zombie-backed boss. Its constructor reads its health from the
 * boss configuration, registers three regular attacks and one ultimate, and installs an evolve
 * effect. spawnEntity loads the chunks, spawns the body through the dungeon spawner, gives it
 * chicken sounds and boss melee damage. The four armor getters dress it in a textured head and
 * dyed leather armor.
 */
package net.syneren.common.modules.modules.bosses.boss.type.cockatrice;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.Boss;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;
import net.syneren.common.modules.modules.bosses.boss.customentity.sound.SoundType;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.dungeons.SynerenLivingEntity;
import net.syneren.common.modules.modules.dungeons.DungeonHandler;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BossCockatrice extends Boss<Zombie> {

	public BossCockatrice() {
		super(Zombie.class, BossType.COCKATRICE);
		
		// Health comes from the configuration entry for this boss's type, not from a constant.
		setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());
		
		// On evolve, a single particle circles the boss at radius 1 every 2 ticks until the boss
		// dies; 21 steps make a full turn, about 17.1 degrees each.
		setOnEvolve((boss, summoner) ->{
			new BukkitRunnable() {
				double t = 0;
				final double maxRadial = 21;
				double radial = 0;

				public void run() {
					if (boss.isDead()) {
						cancel();
						return;
					}

					// Height swings between 0 and 1.8 above the boss. Since t grows by one per
					// run, a full bob takes 20π, about 63 runs or roughly 126 ticks.
					double yOffset = Math.sin(t / 10.0) * 0.9 + 0.9;

					t++;

					// radial is never reset and keeps counting; the position still repeats every
					// 21 steps because cos and sin are periodic.
					double theta = Math.toRadians(360.0 / maxRadial * radial);
					
					double newX = Math.cos(theta);
					double newZ = Math.sin(theta);

					ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(225,225,225), boss.getLocation().add(newX, yOffset, newZ), 32);
					
					radial++;
				}
			}.runTaskTimer(Core.getPlugin(), 0L, 2L);
		});
		
		addAttack(new BossCockatriceClamor());
		addAttack(new BossCockatriceEggsplosion());
		addAttack(new BossCockatriceVileSpit());
		
		addUltimate(new BossCockatricePetrify());
		
	}

	@Override
	public Zombie spawnEntity(Location location) {
		
		loadChunks(location);
		
		SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
		// The sound map is overridden with chicken sounds, and death reuses the chicken hurt
		// sound.
		customZombie.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_CHICKEN_AMBIENT, 1, 0.7f));
		customZombie.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_CHICKEN_HURT, 1, 0.7f));
		customZombie.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_CHICKEN_HURT, 1, 0.7f));
		
		// The cast assumes the spawner produced a Zombie; any other entity type fails here with a
		// ClassCastException.
		return (Zombie) getEntityBuilder((LivingEntity) customZombie.getEntity()).setBossMeleeDamage(4).getEntity();
	}
	
	
	@Override
	public ItemStack getHelmet() {
		return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMTFhMmMzY2U1ZTUwYjk3MThjYmRiNjE0OTgyN2QzNWE3MzdmNzFmMDEzNmNiM2U5NWExNTZlNDg5ZThkYTYyIn19fQ==").toItemStack();
	}

	@Override
	public ItemStack getChestplate() {
		// The chestplate uses the same 225 grey as the evolve particles.
		return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(225,225,225)).toItemStack();
	}

	@Override
	public ItemStack getLeggings() {
		return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(160,160,160)).toItemStack();
	}

	@Override
	public ItemStack getBoots() {
		return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(176,88,17)).toItemStack();
	}
	

}
