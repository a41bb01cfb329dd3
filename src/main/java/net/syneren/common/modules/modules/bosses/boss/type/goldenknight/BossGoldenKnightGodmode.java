/*
 * Makes the boss strong, a flag that later archer and charge attacks read, and runs an
 * invulnerable intro before the boss fights again. The boss becomes invincible and stops
 * attacking, gets a short heavy slowness plus permanent speed and resistance, and switches to an
 * enchanted diamond spade and a new head. A task then strikes lightning effects around it eight
 * times, and after the last one it lifts the invincibility and resumes attacking.
 */
package net.syneren.common.modules.modules.bosses.boss.type.goldenknight;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BossGoldenKnightGodmode implements BossUltimate {

    public void run(ActiveBoss boss) {
        boss.setStrong(true);
        boss.setInvincible(true);
        boss.setAttacking(false);
        // Slowness amplifier 99 for 40 ticks holds the boss almost still, while speed amplifier 3
        // and resistance amplifier 0 last Integer.MAX_VALUE ticks.
        boss.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 40, 99, true, false), true);
        boss.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 3, true, false), true);
        boss.addPotionEffect(new PotionEffect(PotionEffectType.DAMAGE_RESISTANCE, Integer.MAX_VALUE, 0, true, false));


        boss.getEntity().getEquipment().setItemInHand(new ItemBuilder(Material.DIAMOND_SPADE).addEnchant(Enchantment.DAMAGE_ALL, 8).toItemStack());
        boss.getEntity().getEquipment().setHelmet(new ItemBuilder("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZWM4YTQ3NTBhZDI4NTQ3NmU3MDYyZDUzODE5MTQyYmQzNDZkZTgzYjcyNTY1ZDJmOTVlMmE3ZDFhNTdiMjkyNyJ9fX0=")
                .toItemStack());

        new BukkitRunnable() {
            // This field counts runs; inside run, the loop's own i shadows it.
            int i = 0;

            public void run() {
                // Each run places 16 lightning effects at random offsets scaled by 1.7 around the
                // boss, plus one at its position; lightning effects are visual only.
                for (int i = 0; i < 16; i++)
                    boss.getEntity().getWorld().strikeLightningEffect(boss.getLocation().add(VectorUtils.randomVector().multiply(1.7D)));
                boss.getEntity().getWorld().strikeLightningEffect(boss.getLocation());


                this.i++;
                // Runs come every 5 ticks starting at tick 0, so the eighth run, at tick 35, ends
                // the intro.
                if (this.i >= 8) {
                    this.cancel();

                    boss.setInvincible(false);
                    boss.setAttacking(true);
                }
            }
        }.runTaskTimer(Core.getPlugin(), 0L, 5L);
    }

    public float getActivationHealthPercentage() {
        return 0.25F;
    }
}
