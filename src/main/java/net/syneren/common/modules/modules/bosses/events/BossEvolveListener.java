/*
 * Lets a player evolve a boss by right-clicking it while holding that boss type's evolver item.
 * Right-clicking a block with any configured evolver is cancelled, so the item is never used on
 * blocks. Both entity-interact handlers read the ActiveBoss from the clicked entity's metadata and
 * pass it to evolve. evolve checks the boss can be evolved, then consumes the item and plays
 * sounds to nearby players. It then freezes the boss and starts a per-tick particle animation
 * lasting 120 ticks. When the animation ends, it restores the boss, runs the boss's onEvolve hook,
 * renames the name tag and adds health.
 */
package net.syneren.common.modules.modules.bosses.events;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.BossNameTag;
import net.syneren.common.modules.modules.bosses.boss.configuration.BossConfiguration;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BossEvolveListener implements Listener {

    private final BossesModule module;

    public BossEvolveListener(BossesModule module){
        this.module = module;
    }

    /**
     * Runs at LOWEST priority and ignores events that are already cancelled or whose player has no
     * Member.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlaceEvolver(PlayerInteractEvent event){
        if(event.isCancelled()) return;
        Member member = Members.getMember(event.getPlayer());

        if(member == null) return;

        if(event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        // Every boss type is checked and types with no configuration are skipped, so holding the
        // evolver of any configured type cancels the click.
        for(BossType bossType : BossType.CACHE){
            BossConfiguration bossConfiguration = BossHandler.getInstance().getConfiguration().get(bossType);
            if(bossConfiguration == null) continue;
            if(member.getItemInHand() != null && member.getItemInHand().isSimilar(bossConfiguration.getEvolverItem())){
                event.setCancelled(true);
            }
        }

    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onInteractAtBoss(PlayerInteractEntityEvent event){
        if(event.isCancelled()) return;
        Member member = Members.getMember(event.getPlayer());
        if(member == null) return;

        MetadataMap metadataMap = Metadata.provideForEntity(event.getRightClicked());
        if(metadataMap.has(BossMetadata.BOSS)){
            ActiveBoss boss = metadataMap.getOrNull(BossMetadata.BOSS);
            if(boss != null){
                event.setCancelled(true);
                evolve(member, boss);
            }
        }
    }

    /**
     * Same handling as the PlayerInteractEntityEvent handler above, applied to the at-entity form
     * of the interaction.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onInteractAtBoss(PlayerInteractAtEntityEvent event){
        if(event.isCancelled()) return;
        Member member = Members.getMember(event.getPlayer());
        if(member == null) return;
        MetadataMap metadataMap = Metadata.provideForEntity(event.getRightClicked());
        if(metadataMap.has(BossMetadata.BOSS)){
            ActiveBoss boss = metadataMap.getOrNull(BossMetadata.BOSS);
            if(boss != null){
                event.setCancelled(true);
                evolve(member, boss);
            }
        }
    }

    /**
     * Eternal and already-evolved bosses only get a message and nothing is consumed, as does a
     * non-matching held item, which does nothing at all.
     */
    public void evolve(Member member, ActiveBoss boss){
        if(boss.isEternal()) {
            member.msgPrefix("&c", " You can not evolve an Eternal Boss.");
            return;
        }
        BossConfiguration configuration = BossHandler.getInstance().getConfiguration().get(boss.getBossType());
        if(member.getItemInHand() != null && member.getItemInHand().isSimilar(configuration.getEvolverItem())){
            if(boss.isEvolved()){
                member.sendMessage(Util.color("&c➟ This boss is already evolved"));
                return;
            }
            // Only bosses above 95% of max health can evolve; with a max health of 1000 the
            // cut-off is 950, so a boss at exactly 950 is refused.
            if(boss.getHealth() <= (boss.getBoss().getMaxHealth() * 0.95)){
                member.sendMessage(Util.color("&c➟ This boss can no longer be evolved."));
                return;
            }

            member.getInventory().removeItem(configuration.getEvolverItem());

            for(Player player : getNearbyEntities(boss.getLocation(), 50.0, true)){
                    // Volume falls off with distance: 0 blocks gives 2.0, 25 blocks gives 1.0, and
                    // 37.5 blocks or more stays at the 0.5 floor.
                    float volume = (float) Math.max(0.5, 2.0 - ((player.getLocation().distance(boss.getLocation()) / 25D)));
                    // The sound is played 3 blocks from the listener in the boss's direction, so
                    // it is heard as coming from the boss rather than at full position.
                    player.playSound(player.getLocation().add(boss.getLocation().toVector().subtract(player.getLocation().toVector()).normalize().multiply(3)), "mob.guardian.curse", volume, 0F);
            }
            // Schedules two repeats of a second sound, at 15 and 30 ticks after the first.
            for (int j = 1; j <= 2; j++) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        for (Player player : getNearbyEntities(boss.getLocation(), 50.0, true)) {
                            float volume = (float) Math.max(0.5, 2.0 - ((player.getLocation().distance(boss.getLocation()) / 25D)));
                            player.playSound(player.getLocation().add(boss.getLocation().toVector().subtract(player.getLocation().toVector()).normalize().multiply(3)), "mob.guardian.elder.idle", volume, 0F);
                        }
                    }
                }.runTaskLater(Core.getPlugin(), j * 15);
            }

            // The activation state is saved here because the animation's final tick restores it
            // after forcing it off.
            boolean wasActive = boss.isActivated();
            boss.setActivated(false);
            boss.setInvincible(true);
            // Slowness lasts 120 ticks, the same length as maxTicks, so the boss stays still for
            // the whole animation.
            boss.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20*6, 99, true, false));
            boss.setEvolved(true);


            // Evolution particle animation
            new BukkitRunnable() {
                final Random random = new Random();
                int ticks = 0;
                // 120 ticks, matching the slowness duration set above; the last tick ends the
                // animation.
                final int maxTicks = 20 * 6;
                // Number of steps in one full circle around the boss.
                final double maxRadial = 50.0;
                double radial = 0, x, y, z, angle;
                final double radius = 2.075, maxY = 3.7;
                Location particleLocation;
                boolean rising = true;
                // Points drawn per tick: 2 while the spiral climbs and falls, then 4 once it has
                // come back down to the ground.
                int iterations = 2;

                @Override
                public void run() {
                    for (int i = 0; i < iterations; i++) {
                        Consumer<Double> effect = (value) -> {
                            // Maps a step to an angle of (value mod 50) times pi over 25, so 12.5
                            // gives pi/2; the second call, offset by 25, always lands on the
                            // opposite side of the circle.
                            angle = (value % maxRadial) * Math.PI / (maxRadial / 2.0);
                            x = Math.cos(angle) * radius;
                            z = Math.sin(angle) * radius;

                            // The extra 0.5 on x and z centres the ring on the middle of the
                            // block.
                            particleLocation = boss.getLocation().clone().add(x, y, z).add(0.5, 0F, 0.5);
                            ParticleEffect.SMOKE_NORMAL.display(0F, 0F, 0F, 0.05F, 1, particleLocation);
                            if (random.nextFloat() < 0.2) {
                                ParticleEffect.SMOKE_LARGE.display(0F, 0F, 0F, 0.05F, 1, particleLocation);
                            }
                            if (random.nextBoolean()) {
                                ParticleEffect.ENCHANTMENT_TABLE.display(0.4F, 0.4F, 0.4F, 0.4F + (random.nextFloat() * 0.6F), 1, particleLocation);
                            }
                            if (random.nextFloat() < 0.2) {
                                ParticleEffect.FLAME.display(0.4F, 0.4F, 0.4F, 0.025F + (random.nextFloat() * 0.05F), 1, particleLocation);
                                if (random.nextFloat() < 0.3) {
                                    ParticleEffect.LAVA.display(0.4F, 0.4F, 0.4F, 0F, 1, particleLocation);
                                }
                            }
                        };

                        effect.accept(radial);
                        effect.accept(radial + (maxRadial / 2.0));

                        radial += 1.0;
                        if (radial >= maxRadial) {
                            radial -= maxRadial;
                        }

                        // Rising at 0.027 per step takes 138 steps, about 69 ticks, to pass 3.7.
                        // Falling at 0.0625 per step takes about 30 ticks. After that, y is
                        // clamped to 0 and the ring keeps spinning on the ground.
                        if (rising) {
                            y += 0.027;
                            if (y >= maxY) {
                                rising = false;
                            }
                        } else {
                            y -= 0.0625;
                            if (y <= 0) {
                                y = 0;
                                iterations = 4;
                            }
                        }
                    }

                    // The timer runs every tick, so ticks counts game ticks.
                    ticks++;
                    if (ticks >= maxTicks) {
                        cancel();

                        /**
                         * Animation done. Set boss back into normal state.
                         */

                        boss.setActivated(wasActive);
                        boss.setInvincible(false);

                        // The hook runs only after activation and invincibility are restored.
                        boss.getBoss().getOnEvolve().accept(boss, member);

                        WeakReference<ArmorStand> reference = boss.getNameTag().get(BossNameTag.NAME);
                        if(reference != null) {
                            ArmorStand stand = reference.get();
                            if(stand != null){
                                // The last colour code of the old name is re-applied in front of
                                // the added word, so the prefix shows in the same colour.
                                stand.setCustomName(ChatColor.getLastColors(stand.getCustomName()) + "Evolved " + stand.getCustomName());
                            }
                        }

                        // With a max health of 1000, 2000 is added both to the stored bonus and to
                        // current health.
                        double addedHealth = (boss.getBoss().getMaxHealth() * 2);
                        boss.setAddedHealth(boss.getAddedHealth() + addedHealth);
                        boss.setHealth(boss.getHealth() + addedHealth);
                    }

                    // Five visual-only lightning effects at tick 105, shortly before the animation
                    // ends.
                    if (ticks == 105) {
                        for (int i = 0; i < 3; i++) {
                            boss.getLocation().clone().getWorld().strikeLightningEffect(boss.getLocation().clone());
                        }
                        boss.getLocation().clone().getWorld().strikeLightningEffect(boss.getLocation().clone());
                        boss.getLocation().clone().getWorld().strikeLightningEffect(boss.getLocation().clone());
                    }
                }
            }.runTaskTimer(Core.getPlugin(), 0L, 0L);
        }
    }

    /**
     * Collects players inside a cube of the given range and drops those that are invalid, offline
     * or dead. With ignoreGamemode false, only survival and adventure players are kept. The list
     * is shuffled, so callers get no fixed order.
     */
    public List<Player> getNearbyEntities(Location location, double range, boolean ignoreGamemode) {
        ArrayList<Player> entities = new ArrayList<>();
        for (Entity ent : location.getWorld().getNearbyEntities(location, range, range, range)) {
            if (!(ent instanceof Player) || !ent.isValid()) continue;
            if (!((Player) ent).isOnline() || ent.isDead()) continue;
            // A player is dropped only when both their feet and their eyes are beyond the range.
            if (location.distance(ent.getLocation()) > range && location.distance(((Player) ent).getEyeLocation()) > range) continue;
            if (ignoreGamemode){
                entities.add((Player) ent);
                continue;
            }
            if (((Player) ent).getGameMode() != GameMode.SURVIVAL && ((Player) ent).getGameMode() != GameMode.ADVENTURE) continue;
            entities.add((Player) ent);
        }
        Collections.shuffle(entities);
        return entities;
    }

}
