/*
 * Scarecrow boss: a zombie-based boss whose max health comes from the boss configuration, with two
 * regular attacks and one ultimate. The constructor also installs an evolve effect, a repeating
 * particle task that runs until the boss dies. Spawning goes through the dungeon spawner and then
 * sets zombie sounds and 4 melee damage. The armour getters supply a textured head and dyed
 * leather pieces.
 */
package net.syneren.common.modules.modules.bosses.boss.type.scarecrow;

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
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class BossScarecrow extends Boss<Zombie> {

	public BossScarecrow() {
		super(Zombie.class, BossType.SCARECROW);
		setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());
		// On evolve, a task runs every 4 ticks and draws one red particle on a circle of radius 1
		// around the boss; it stops when the boss dies.
		setOnEvolve((boss, summoner) -> new BukkitRunnable() {
			double t = 0, maxRadial = 21, radial = 0;

			@Override
			public void run() {
				if (boss.isDead()) {
					cancel();
					return;
				}
				// Height swings between 0 and 1.8 above the boss's location: sin(t/10) gives -1 to
				// 1, which is scaled by 0.9 and raised by 0.9. One full swing takes about 63 runs.
				double height = Math.sin(t++ / 10) * 0.9 + 0.9;
				// Each run moves 360/21 degrees, so 21 runs, or 84 ticks, trace one full circle.
				final double rad = Math.toRadians((360D / 21D) * radial);
				ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(255, 53, 53), boss.getLocation().add(Math.cos(rad), height, Math.sin(rad)), 32);
				radial++;
			}
		}.runTaskTimer(Core.getPlugin(), 0L, 4L));
		addAttack(new BossScarecrowBoomerang());
		addAttack(new BossScarecrowPumplosion());
		addUltimate(new BossScarecrowCrowAttack());
	}

	@Override
	public Zombie spawnEntity(Location location) {
		// Chunks at the spawn point are loaded before the spawner places the entity.
		loadChunks(location);
		SynerenLivingEntity entity = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
		// Idle, hurt and death sounds use the zombie sounds at volume 1 and pitch 0.
		entity.getSounds().put(SoundType.IDLE, new CustomSound(XSound.ENTITY_ZOMBIE_AMBIENT, 1, 0));
		entity.getSounds().put(SoundType.HURT, new CustomSound(XSound.ENTITY_ZOMBIE_HURT, 1, 0));
		entity.getSounds().put(SoundType.DEATH, new CustomSound(XSound.ENTITY_ZOMBIE_DEATH, 1, 0));
		// The built entity is cast to Zombie, the entity type this boss is declared with.
		return (Zombie) getEntityBuilder(entity).setBossMeleeDamage(4).getEntity();
	}

	@Override
	public ItemStack getHelmet() {
		return new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWZlNjUwMmFjNGM4NDdiMWFjMzc4MTBkNjZkMjhjOTFhOGIxOGZkN2Y2MzgzMTI4MjI4NzU1YWE4YzhmNSJ9fX0=").toItemStack();
	}

	@Override
	public ItemStack getChestplate() {
		// Leather pieces are dyed with fixed RGB values, one for each piece.
		return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(176, 46, 38)).toItemStack();
	}

	@Override
	public ItemStack getLeggings() {
		return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(88, 77, 40)).toItemStack();
	}

	@Override
	public ItemStack getBoots() {
		return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(45, 45, 45)).toItemStack();
	}
}
