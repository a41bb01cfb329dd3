package net.syneren.common.modules.modules.zone;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.listeners.region.MovementWay;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveDamageEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveVelocityEvent;
import net.syneren.common.modules.modules.zone.events.ZoneEnterEvent;
import net.syneren.common.modules.modules.zone.events.ZoneEnteredEvent;
import net.syneren.common.modules.modules.zone.events.ZoneLeaveEvent;
import net.syneren.common.modules.modules.zone.events.ZoneLeftEvent;
import net.syneren.common.modules.modules.zone.weather.ZoneWeather;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.time.Time;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.WeatherType;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.ItemStack;

public class ZoneListener implements Listener {

    private final ZoneModule module;

    public ZoneListener(ZoneModule module) {
        this.module = module;
    }

    @EventHandler
    public void bossGiveDamage(BossGiveDamageEvent event) {
        // Check if the boss can attack the player

        Member damaged = event.getDamaged();
        handleAnyDamage(damaged, event);
    }

    @EventHandler
    public void bossGiveVelocity(BossGiveVelocityEvent event) {
        // Check if the boss can attack the player

        Member damaged = event.getTarget();
        handleAnyDamage(damaged, event);
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player damaged = (Player) event.getEntity();
        // A NO_DAMAGE zone on the damaged player cancels every kind of damage, so the PvP checks
        // are skipped.
        if (handleAnyDamage(damaged, event)) {
            return;
        }

        // Only damage from a player, or from a projectile a player shot, goes on to the PvP check.
        if (!(event.getDamager() instanceof Player) && !(event.getDamager() instanceof Projectile && ((Projectile) event.getDamager()).getShooter() instanceof Player)) {
            return;
        }

        Player damager = event.getDamager() instanceof Player ? (Player) event.getDamager() : (Player) ((Projectile) event.getDamager()).getShooter();
        // Check if the damaged can attack the damager
        if (handlePvPDamage(damaged, event)) {
            return;
        }

        // Check if the damager can attack the damaged
        handlePvPDamage(damager, event);
    }

    /**
     * Returns true once a zone cancelled the event, so the caller can stop; false also when the
     * player is not a ZoneMember.
     */
    private boolean handleAnyDamage(Player player, Cancellable cancellable) {
        ZoneMember member = Members.getMember(player, ZoneMember.class);
        if (member == null) {
            return false;
        }
        for (Zone zone : member.getActiveZones()) {
            if (zone.isPerkActive(ZonePerk.NO_DAMAGE)) {
                cancellable.setCancelled(true);
                return true;
            }
        }

        return false;
    }

    private boolean handlePvPDamage(Player player, Cancellable cancellable) {
        ZoneMember member = Members.getMember(player, ZoneMember.class);
        if (member == null) {
            return false;
        }

        for (Zone zone : member.getActiveZones()) {
            if (zone.isPerkActive(ZonePerk.NO_PVP_DAMAGE)) {
                cancellable.setCancelled(true);
                return true;
            }
        }

        return false;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        ZoneMember member = Members.getMember((Entity) e.getEntity(), ZoneMember.class);
        if (member == null) {
            return;
        }
        // Each perk is handled once even when several active zones grant it, so drops are removed
        // and the restore is scheduled only once.
        Set<ZonePerk> perkHandled = new HashSet<>();
        for (Zone zone : member.getActiveZones()) {
            ZonePerk perk = ZonePerk.KEEP_ARMOR;
            if (zone.isPerkActive(perk) && !perkHandled.contains(perk)) {
                perkHandled.add(perk);
                ItemStack[] armor = member.getInventory().getArmorContents();
                // Armor pieces are taken out of the drops and put back on the next tick, after the
                // death has cleared the inventory.
                for (ItemStack is : armor)
                    e.getDrops().remove(is);
                Core.getScheduler().runTask(() -> member.getInventory().setArmorContents(armor));
            }

            // And now for our keep inventory feature
            perk = ZonePerk.KEEP_INVENTORY;
            if (zone.isPerkActive(perk) && !perkHandled.contains(perk)) {
                perkHandled.add(perk);
                ItemStack[] inventory = member.getInventory().getContents();
                // Null slots in the contents are passed to remove as well; the restore uses the
                // array read at death.
                for (ItemStack is : inventory)
                    e.getDrops().remove(is);
                Core.getScheduler().runTask(() -> member.getInventory().setContents(inventory));
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent e) {
        // Moves inside the same block are ignored, so zone checks run only when the block
        // coordinates change; head rotation alone never reaches updateZones.
        if (e.getFrom().getBlockX() == e.getTo().getBlockX() &&
                e.getFrom().getBlockY() == e.getTo().getBlockY() &&
                e.getFrom().getBlockZ() == e.getTo().getBlockZ()) {
            return;
        }

        boolean cancel = updateZones(e.getPlayer(), MovementWay.MOVE, e.getTo(), e.getFrom());
        if (cancel) {
            // Setting the target back to the origin keeps the player in place without cancelling
            // the event, so later listeners still see a move.
            e.setTo(e.getFrom());
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerTeleport(PlayerTeleportEvent e) {
        // The teleport is cancelled only when updateZones returns true, that is when entry was
        // refused from outside the zone or leaving was refused to a point outside it.
        e.setCancelled(updateZones(e.getPlayer(), MovementWay.TELEPORT, e.getTo(), e.getFrom()));
    }

    public boolean updateZones(Player player, MovementWay movement, Location to, Location from) {
        ZoneMember member = Members.getMember(player, ZoneMember.class);
        if (member == null) {
            return false;
        }
        return updateZones(member, movement, to, from);
    }

    public boolean updateZones(ZoneMember member, MovementWay movement, Location to, Location from) {
        // Called on every block move and teleport, so this is called frequently.
        Set<Zone> zones = member.getActiveZones();

        // Copy taken before any change, so a cancelled enter or leave event can restore the set
        // exactly as it was before this move.
        Set<Zone> oldZones = new HashSet<>(zones);
        Set<Zone> newZones = module.getZonesAtLocation(to);

        // With no zone at the target, per-player weather, time and the snow effect are cleared
        // here, since no entered-zone event will set them.
        if (newZones.isEmpty()) {
            member.resetPlayerWeather();
            member.resetPlayerTime();
            module.getSnowPlayers().remove(member.getUniqueId());
        }

        ZoneMemberData zoneMemberData = member.getZoneMemberData();

        // Check for entered zones
        for (Zone zone : newZones) {
            // Zones already active are not entered again, so onEnter and discovery fire only once
            // per stay.
            if (zones.contains(zone)) {
                continue;
            }

            // Call event
            if (!new ZoneEnterEvent(zone, member, movement, from, to).callEvent()) {
                // We dont call a "onCannotEnter" when the zone is protected but the reason we cancelled
                // is a cancellation of the ZoneEnterEvent, this way protected zones can be used as "normal"
                // zones, they will not be protected to the outside.
                boolean cancelEvent = !zone.isInZone(from);

                // Undo activation of new zones
                // This also resets the activation of all other zones, but this should
                // never cause an issue, as it cannot be triggered by a zone to trigger another zone.
                zones.clear();
                zones.addAll(oldZones);
                // The key reuses the ZONE_ENTER_ prefix for enter and leave, so both share one
                // one-second cooldown per zone and member.
                String INTERNAL_ZONE_IDENTIFIER = "ZONE_ENTER_" + zone.getId();
                long cooldown = Time.calculateRemaining(member.getLastTickedNew(INTERNAL_ZONE_IDENTIFIER));
                // While the cooldown runs, the member is neither pushed nor notified again; only
                // the cancel result is returned.
                if (cooldown > 0) {
                    return cancelEvent;
                }
                // Cooldown ends 1000 ms from now; further refusals for this zone within that
                // second skip the knockback.
                member.setLastTicked(INTERNAL_ZONE_IDENTIFIER, System.currentTimeMillis() + 1000);
                // Bypass matrix, it was the server's fault
                MetadataMap map = Metadata.provideForEntity(member);
                // The bypass is a counter, not a flag: each refusal adds one and takes it back 100
                // ticks later, so overlapping refusals don't clear each other early.
                map.put(BossMetadata.MATRIX_BYPASS, map.getOrDefault(BossMetadata.MATRIX_BYPASS, 0) + 1);
                Core.getScheduler().scheduleSyncDelayedTask(() -> map.put(BossMetadata.MATRIX_BYPASS, map.getOrDefault(BossMetadata.MATRIX_BYPASS, 0) - 1), 100L);

                // Knockback points from the target back to the origin, flattened to y 0.4 after
                // normalizing. Run on the next tick so the velocity is not overwritten by the
                // current move.
                Core.getScheduler().runTask(() -> member.setVelocity(from.toVector().subtract(to.toVector()).normalize().setY(0.4)));
                return cancelEvent;
            }

            // Reached only when the ZoneEnterEvent was not cancelled; the zone's own entry rule is
            // checked next.
            boolean cancelHandling = false;
            boolean cancelEvent = false;
            // Check if the member may enter
            if (!zone.canEnter(member, module.getPlayerLevelModule())) {
                // Cancel handling entering the zone
                cancelHandling = true;
                cancelEvent = true;
            }

            // The member may not enter this zone
            if (cancelHandling) {
                // Don't block the movement if the member was already inside the zone
                if (zone.isInZone(from)) {
                    // A member already inside, for example after a level change, can still move
                    // within the zone; only the push and the callback remain.
                    cancelEvent = false;
                }

                String INTERNAL_ZONE_IDENTIFIER = "ZONE_ENTER_" + zone.getId();
                long cooldown = Time.calculateRemaining(member.getLastTickedNew(INTERNAL_ZONE_IDENTIFIER));
                if (cooldown > 0) {
                    return cancelEvent;
                }
                member.setLastTicked(INTERNAL_ZONE_IDENTIFIER, System.currentTimeMillis() + 1000);
                // Call the event method
                zone.onCannotEnter(member);
                // Bypass matrix, it was the server's fault
                MetadataMap map = Metadata.provideForEntity(member);
                map.put(BossMetadata.MATRIX_BYPASS, map.getOrDefault(BossMetadata.MATRIX_BYPASS, 0) + 1);
                Core.getScheduler().scheduleSyncDelayedTask(() -> map.put(BossMetadata.MATRIX_BYPASS, map.getOrDefault(BossMetadata.MATRIX_BYPASS, 0) - 1), 100L);
                Core.getScheduler().runTask(() -> member.setVelocity(from.toVector().subtract(to.toVector()).normalize().setY(0.4)));
                return cancelEvent;
            }

            // The member may enter
            ZoneData zoneData = zoneMemberData.getZoneData(zone);
            // getZoneData creates an entry on first lookup, so discovery runs on the first allowed
            // entry and the new data is stored with the member.
            if (!zoneData.isFound()) {
                // The zone was found now
                zone.onDiscovery(member, zoneData);
            }

            // ZoneEnteredEvent fires before the zone is added to the active set, so its handlers
            // don't yet see this zone as active.
            Bukkit.getServer().getPluginManager().callEvent(new ZoneEnteredEvent(zone, member, movement, from, to));
            zone.onEnter(member);
            zones.add(zone);
        }

        // Check for leaving zones
        for (Iterator<Zone> iterator = zones.iterator(); iterator.hasNext(); ) {
            Zone zone = iterator.next();
            // Wasnt left
            if (newZones.contains(zone)) {
                continue;
            }

            // Call event
            if (!new ZoneLeaveEvent(zone, member, movement, from, to).callEvent()) {
                // Event was cancelled -> Cancel processing
                // Only cancel movement to the outside which left the zone.
                // So far, players cant leave a zone without moving out of it.
                // This will make our checks simple.
                boolean cancelEvent = !zone.isInZone(to);

                // Undo deactivation of new zones
                // This also resets the activation of all other zones, but this should
                // never cause an issue, as it cannot be triggered by a zone to trigger another zone.
                zones.clear();
                zones.addAll(oldZones);
                String INTERNAL_ZONE_IDENTIFIER = "ZONE_ENTER_" + zone.getId();
                long cooldown = Time.calculateRemaining(member.getLastTickedNew(INTERNAL_ZONE_IDENTIFIER));
                if (cooldown > 0)
                    return cancelEvent;
                member.setLastTicked(INTERNAL_ZONE_IDENTIFIER, System.currentTimeMillis() + 1000);
                Core.getScheduler().runTask(() -> member.setVelocity(from.toVector().subtract(to.toVector()).normalize().setY(0.4)));
                return cancelEvent;
            }

            // Exit zone
            Bukkit.getServer().getPluginManager().callEvent(new ZoneLeftEvent(zone, member, movement, from, to));
            zone.onLeave(member);
            // Removal goes through the iterator because the loop walks the same set it changes.
            iterator.remove();
        }

        // Stores the set back; it is the same object it was read from unless a future caller swaps
        // it.
        zoneMemberData.setActiveZones(zones);

        return false;
    }

    @EventHandler
    public void onZoneLeave(ZoneLeaveEvent e) {
        if (!e.getZone().isUsingWeatherLogic()) {
            return;
        }
        // Weather is only reset when no active zone remains. The leave event fires before the zone
        // is removed from the active set, so this check still counts the zone being left.
        if (!e.getMember().getActiveZones().isEmpty()) {
            return;
        }
        e.getMember().resetPlayerWeather();
        e.getMember().resetPlayerTime();

        module.getSnowPlayers().remove(e.getMember().getUniqueId());
    }

    @EventHandler
    public void onZoneEntered(ZoneEnteredEvent e) {
        if (!e.getZone().isUsingWeatherLogic()) {
            return;
        }

        ZoneWeather weather = e.getZone().getWeather();

        // Cloudy returns early and leaves the snow set untouched, so a player coming from a snowy
        // zone keeps the snow particles.
        if (weather == ZoneWeather.CLOUDY) {
            e.getMember().resetPlayerWeather();
            e.getMember().resetPlayerTime();

            return;
        } else if (weather != ZoneWeather.SNOWY) {
            module.getSnowPlayers().remove(e.getMember().getUniqueId());
        }

        if (weather == ZoneWeather.STORM) {
            e.getMember().setPlayerWeather(WeatherType.DOWNFALL);
            // Time is fixed at 18000 ticks with the relative flag false, so the player's clock
            // does not move on with the server.
            e.getMember().setPlayerTime(18000, false);
        } else if (weather == ZoneWeather.SNOWY) {
            e.getMember().setPlayerWeather(WeatherType.CLEAR);
            e.getMember().setPlayerTime(18000, false);
            module.getSnowPlayers().add(e.getMember().getUniqueId());
        } else if (weather == ZoneWeather.RAIN) {
            e.getMember().setPlayerWeather(WeatherType.DOWNFALL);
            e.getMember().resetPlayerTime();
        } else if (weather == ZoneWeather.SUNNY) {
            // Sunny only sets time and keeps whatever player weather was set before.
            e.getMember().setPlayerTime(9000, false);
        }
    }

}
