/*
 * Hook for generation-bucket checks; by default it reports no nearby enemy and allows placement
 * with no limit, so an implementer overrides only what it needs.
 */
package net.syneren.common.hooks.genbuckets;

import com.massivecraft.factions.Faction;

import net.syneren.common.modules.modules.genbuckets.objects.GenBucket;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface GenBucketsHook {

  default boolean enemyNearby(Player p, Location location, GenBucket genBucket) {
    return false;
  }

  default HookResult canPlaceGenbucket(Faction faction, Location location, GenBucket bucket, boolean admin) {
    return HookResult.ALLOW_NO_LIMIT;
  }

}
