/*
 * Limits wither building by blaming each built wither on a nearby player who recently placed a
 * block. BlockPlaceEvent fills a one-minute cache of each player's last placement. On a
 * BUILD_WITHER spawn, that cache picks the responsible player, and the spawn is cancelled if
 * nobody qualifies. The spawn is also cancelled when three withers are already tracked or the
 * player's cooldown has not passed. An op who is sneaking skips both of those checks. An accepted
 * spawn is handed to module.setupWither and starts the player's cooldown.
 */
package net.syneren.common.modules.modules.witherlimit.listener;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.witherlimit.WitherLimitModule;
import net.syneren.common.modules.modules.witherlimit.model.WitherLimitMember;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Wither;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class WitherPlace implements Listener {

    /**
     * Each player keeps only their latest placement, since a new put replaces the old one. An
     * entry is dropped one minute after its last write, so only placements from the past minute
     * can blame a player.
     */
    private final Cache<UUID, LazyLocation> lastPlaced = CacheBuilder.newBuilder()
            .expireAfterWrite(1, TimeUnit.MINUTES)
            .build();
    private final WitherLimitModule module;

    public WitherPlace(WitherLimitModule module) {
        this.module = module;
    }

    @EventHandler
    public void onCreatureSpawnEvent(CreatureSpawnEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Wither)) {
            return;
        }

        Wither wither = (Wither) entity;
        CreatureSpawnEvent.SpawnReason spawnReason = event.getSpawnReason();

        // Withers spawned for any other reason pass through untouched and are not tracked here.
        if (spawnReason != CreatureSpawnEvent.SpawnReason.BUILD_WITHER) {
            return;
        }

        LazyLocation location = LazyLocation.of(event.getLocation());

        Player responsible = findNearestPlayerPlacedBlock(location, 10);

        if (responsible == null) {
            event.setCancelled(true);
            return;
        }

        boolean bypassing = responsible.isOp() && responsible.isSneaking();
        int size = module.getData().getData().size();

        // The check is on the tracked list's size. With 3 entries, 3 + 1 > 3 refuses a fourth
        // wither, while 2 entries allow a third.
        if (size + 1 > 3 && !bypassing) {
            event.setCancelled(true);
            Util.msg(responsible, "&c&l(!)&c There are already 3 withers active, you cannot place one yet.");
            return;
        }

        WitherLimitMember member = Members.getMember(responsible, WitherLimitMember.class);

        // A player with no WitherLimitMember record is refused even when bypassing.
        if (member == null) {
            event.setCancelled(true);
            return;
        }

        if (!member.canSpawnWither(module) && !bypassing) {
            event.setCancelled(true);
            // The formatter is given the moment the cooldown ends, last spawn time plus module
            // cooldown, not the remaining duration.
            String s = DurationFormatter.LONG.formatDateDiffMillis(member.getLastWitherSpawnTime() + module.getCooldown());
            member.msg("&c&l(!)&c You cannot spawn a Wither, please wait: " + s);
        } else {
            // A bypassing op still gets the wither tracked and the cooldown timestamp reset.
            module.setupWither(wither);
            member.setLastWitherSpawnTime(System.currentTimeMillis());
        }
    }

    /**
     * ignoreCancelled keeps blocked placements out of the cache, so a refused placement cannot
     * make a player responsible.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockPace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Location location = event.getBlock().getLocation();
        lastPlaced.put(player.getUniqueId(), LazyLocation.of(location, true));
    }

    /**
     * Searches a box reaching maximumDistance from the spawn in each axis and only considers
     * players in it. Among those with a cached placement, it keeps the one whose placement has the
     * smallest squared distance to the spawn. That squared distance must also be below
     * maximumDistance. It returns null when the location does not resolve or no player qualifies.
     */
    private Player findNearestPlayerPlacedBlock(LazyLocation loc, int maximumDistance) {
        Player best = null;
        double bestDistance = Double.MAX_VALUE;

        Location bukkitLoc = loc.getLocation();

        if (bukkitLoc == null) {
            return null;
        }

        Collection<Entity> nearbyEntities = bukkitLoc.getWorld().getNearbyEntities(bukkitLoc, maximumDistance, maximumDistance, maximumDistance);

        for (Entity entity : nearbyEntities) {
            if (!(entity instanceof Player)) {
                continue;
            }

            Player player = (Player) entity;
            UUID uuid = player.getUniqueId();
            LazyLocation lastPlacedBlock = lastPlaced.getIfPresent(uuid);

            if (lastPlacedBlock != null) {
                double distance = loc.distanceSquared(lastPlacedBlock);

                if (distance < bestDistance && distance < maximumDistance) {
                    best = player;
                    bestDistance = distance;
                }
            }
        }

        return best;
    }
}
