/*
 * Defines the pirate boss as a zombie-based boss with configured health, a particle effect on
 * evolve, three regular attacks and one ultimate. The boss entity is spawned through the dungeon
 * spawner, and villager sounds are attached to it. Colored leather armor and a custom skull are
 * supplied as its equipment.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pirate;

import com.cryptomorin.xseries.XMaterial;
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

public class BossPirate extends Boss<Zombie> {
    
    public BossPirate() {
        super(Zombie.class, BossType.PIRATE);
        // Max health is read from the boss configuration entry for this boss type.
        setMaxHealth(BossHandler.getInstance().getConfiguration().get(getBossType()).getHealth());
        
        // On evolve, a task runs every 4 ticks and draws one gold particle per run, tracing a
        // circle of radius 1 around the boss while the height rises and falls. It cancels itself
        // once the boss is dead.
        setOnEvolve((boss, summoner) -> new BukkitRunnable() {
            
            double t = 0;
            final double maxRadial = 21;
            double radial = 0;
            
            @Override
            public void run() {
                if(boss.isDead()) {
                    cancel();
                    return;
                }
    
                // t is a double, so t/10 keeps its fraction. Height swings between 0 and 1.8
                // blocks, and a full wave takes about 63 runs, or roughly 250 ticks.
                double height = (Math.sin(t++ / 10) * 0.9 + 0.9);
    
                // Each run advances the angle by 360/21 degrees, so the circle closes after 21
                // runs (84 ticks).
                double rad = Math.toRadians(360d / maxRadial * radial);
                ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(225, 200, 61), boss.getLocation().add(Math.cos(rad), height, Math.sin(rad)), 32);
    
                radial++;
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 4L));
        
        addAttack(new BossPirateCannonBall());
        addAttack(new BossPirateDynamite());
        addAttack(new BossPirateDeathSword());
        
        addUltimate(new BossPirateBarrelAttack());
    }
    
    @Override
    public Zombie spawnEntity(Location location) {
        // Chunks at the spawn point are loaded before the dungeon spawner places the entity there.
        this.loadChunks(location);
    
        SynerenLivingEntity customZombie = DungeonHandler.getInstance().getDungeonSpawner().spawn(location);
        // Villager ambient, hurt and death sounds at pitch 0.6 replace the entity's idle, hurt and
        // death sounds.
        CustomSound idleSound = new CustomSound(XSound.ENTITY_VILLAGER_AMBIENT, 1f, 0.6f);
        CustomSound hurtSound = new CustomSound(XSound.ENTITY_VILLAGER_HURT, 1f, 0.6f);
        CustomSound deathSound = new CustomSound(XSound.ENTITY_VILLAGER_DEATH, 1f, 0.6f);
    
        customZombie.getSounds().put(SoundType.IDLE, idleSound);
        customZombie.getSounds().put(SoundType.HURT, hurtSound);
        customZombie.getSounds().put(SoundType.DEATH, deathSound);
    
        // The built entity is cast to Zombie, with a boss melee damage of 4.
        return (Zombie) getEntityBuilder(customZombie)
                .setBossMeleeDamage(4D)
                .getEntity();
    }
    
    @Override
    public ItemStack getHelmet() {
        return new ItemBuilder(XMaterial.PLAYER_HEAD).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmZkNDMwODc2M2ZmZDVlMjYzMWM3NGQwYmUyZmY0OWE5MGJhYzQ5MDUzNjE4YzI4ODgyZTc1YzRkY2NlMjJhYyJ9fX0=").toItemStack();
    }
    
    @Override
    public ItemStack getChestplate() {
        // The chest, leg and boot armor are dyed red, near-black and brown respectively.
        return new ItemBuilder(Material.LEATHER_CHESTPLATE).setLeatherArmorColor(Color.fromRGB(204, 20, 5)).toItemStack();
    }
    
    @Override
    public ItemStack getLeggings() {
        return new ItemBuilder(Material.LEATHER_LEGGINGS).setLeatherArmorColor(Color.fromRGB(40, 40, 40)).toItemStack();
    }
    
    @Override
    public ItemStack getBoots() {
        return new ItemBuilder(Material.LEATHER_BOOTS).setLeatherArmorColor(Color.fromRGB(136, 61, 15)).toItemStack();
    }
    
}
