/*
 * Tracks arrows shot by players from bows with custom enchants and dispatches the matching
 * `BowEnchant` hooks. On shooting, the shooter and the bow's enchants are stored under the arrow's
 * UUID. The hit event dispatches hit hooks and drops the entry unless the target is living. For
 * living targets, the damage event consumes the entry and dispatches landing hooks after PvP
 * checks. Lightning and fire damage is also cancelled while a member's `IGNORE_LIGHTNING_DAMAGE`
 * window is open. Entities listed in `explode` have their explosion replaced by a small one that
 * sets no fire and breaks no blocks.
 */
package net.syneren.common.customenchant.handling;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.EnchantHandler;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.EnchantsMap;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.customenchant.utils.ArrowInfo;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.Location;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;

public class Bows implements Listener {

    /**
     * Per-arrow snapshot of the shooter and its enchants; entries are removed once the arrow lands.
     */
    private final Map<UUID, ArrowInfo> arrowInfo = new HashMap<>();
    /**
     * UUIDs of entities whose next explosion prime is replaced; each entry is removed when it is
     * used.
     */
    public static final List<UUID> explode = new ArrayList<>();
    /**
     * Member tick key whose timestamp marks the end of the window in which lightning and fire
     * damage is absorbed.
     */
    public static final String IGNORE_LIGHTNING_DAMAGE = "lightningEffect";
    private final EnchantHandler handler = Core.getEnchantHandler();

    @EventHandler // Track arrows
    public void onBowShoot(EntityShootBowEvent e) {
        // This handler checks for cancellation itself because its annotation does not set
        // `ignoreCancelled`.
        if (e.isCancelled()) {
            return;
        }

        LivingEntity entity = e.getEntity();
        if (!(entity instanceof Player)) {
            return;
        }

        Entity projectile = e.getProjectile();
        if (!(projectile instanceof Arrow)) {
            return;
        }

        Arrow arrow = (Arrow) projectile;

        EnchantMember member = Members.getMember(entity, EnchantMember.class);
        if (member == null) {
            return;
        }

        // PvP is checked at the shooter's side when the arrow is fired; untracked arrows get no
        // effects later on.
        if (!WGAPI.allowsPVP(member)) {
            return;
        }

        ItemStack item = e.getBow();
        EnchantsMap ces = CECommon.getItemEnchantmentsAndLevel(item);
        if (ces.isEmpty()) {
            return;
        }
        // Only enchants registered with the handler are kept in the snapshot, so later hooks see
        // exactly these levels.
        EnchantsMap enchantsMap = new EnchantsMap();
        List<GrizzlyEnchant> enchants = handler.getGrizzlyEnchants();
        for (GrizzlyEnchant ce : enchants) {
            if (ces.containsKey(ce)) {
                enchantsMap.put(ce, ces.get(ce));
            }
        }
        // A weak reference, so a stored arrow does not keep the member alive; `getMember` can then
        // return null, and the later handlers return early.
        arrowInfo.put(arrow.getUniqueId(), new ArrowInfo(new WeakReference<>(member), enchantsMap));

        for (BowEnchant effect : handler.getEnchantEffects(BowEnchant.class)) {
            GrizzlyEnchant enchant = effect.getEnchant();
            if (enchantsMap.containsKey(enchant)) {
                effect.onBowShoot(member, arrow, enchantsMap.get(enchant), e);
            }
        }

    }

    @EventHandler
    public void onProjectileHit(ProjectileHitEvent e) {
        Projectile entity = e.getEntity();
        if (!(entity instanceof Arrow)) {
            return;
        }

        Arrow arrow = (Arrow) entity;

        ArrowInfo ais = arrowInfo.get(arrow.getUniqueId());
        if (ais == null) {
            return;
        }

        Entity hitEntity = e.getHitEntity();
        // Hits on blocks or non-living entities end tracking here, and `hitEntity` may be null.
        // Living targets keep their entry for `onArrowLandOnEntity`. Hit hooks still run in both
        // cases.
        if (!(hitEntity instanceof LivingEntity)) {
            arrowInfo.remove(arrow.getUniqueId());
        }

        EnchantMember member = ais.getMember(EnchantMember.class);
        if (member == null) {
            return;
        }
        EnchantsMap enchantsMap = ais.getEnchantsMap();
        for (BowEnchant effect : handler.getEnchantEffects(BowEnchant.class)) {
            GrizzlyEnchant enchant = effect.getEnchant();
            if (enchantsMap.containsKey(enchant)) {
                effect.onBowProjectileHit(member, arrow, hitEntity, enchantsMap.get(enchant), e);
            }
        }
    }

    @EventHandler
    public void onArrowLandOnEntity(EntityDamageByEntityEvent e) {
        Entity damager = e.getDamager();
        Entity entity = e.getEntity();
        if (!(damager instanceof Arrow) || !(entity instanceof LivingEntity)) {
            return;
        }

        LivingEntity hitEntity = (LivingEntity) entity;

        Arrow arrow = (Arrow) damager;

        // The entry is removed before the PvP checks, so an arrow blocked by PvP rules also stops
        // being tracked.
        ArrowInfo ais = arrowInfo.remove(arrow.getUniqueId());
        if (ais == null) {
            return;
        }

        // Both the struck entity's location and the arrow's location must allow PvP.
        if (!WGAPI.allowsPVP(entity)) {
            return;
        }
        if (!WGAPI.allowsPVP(damager)) {
            return;
        }

        EnchantMember member = ais.getMember(EnchantMember.class);
        if (member == null) {
            return;
        }

        EnchantsMap enchantsMap = ais.getEnchantsMap();
        for (BowEnchant effect : handler.getEnchantEffects(BowEnchant.class)) {
            GrizzlyEnchant enchant = effect.getEnchant();
            if (enchantsMap.containsKey(enchant)) {
                effect.onArrowLandOnEntity(member, arrow, hitEntity, enchantsMap.get(enchant), e);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void entityDamageEvent(EntityDamageEvent e) {
        if (e.getCause() != EntityDamageEvent.DamageCause.LIGHTNING && e.getCause() != EntityDamageEvent.DamageCause.FIRE_TICK && e.getCause() != EntityDamageEvent.DamageCause.FIRE) {
            return;
        }
        Entity entity = e.getEntity();
        if (!(entity instanceof Player)) {
            return;
        }
        Member member = Members.getMember(entity);
        if (member == null) {
            return;
        }
        // A timestamp later than the current time means the window is still open; the damage is
        // zeroed and cancelled, and the active flag is cleared.
        if (member.getLastTickedNew(IGNORE_LIGHTNING_DAMAGE) > System.currentTimeMillis()) {
            e.setDamage(0);
            e.setCancelled(true);
            member.removeActive(IGNORE_LIGHTNING_DAMAGE);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onExplosionPrime(ExplosionPrimeEvent e) {
        Entity en = e.getEntity();
        // The original prime is cancelled and replaced by a power-1 explosion at the entity's
        // location, with fire and block breaking both off.
        if (explode.contains(en.getUniqueId())) {
            e.setCancelled(true);
            explode.remove(en.getUniqueId());
            Location loc = en.getLocation();
            loc.getWorld().createExplosion(loc.getX(), loc.getY(), loc.getZ(), 1F, false, false);
        }
    }

    @Data
    public static class ChainedInfo {
        private UUID target;
        private int hits;
    }
}
