/*
 * Applies faction and world-border rules to block breaking and generation-bucket use. Break checks
 * are passed on to the factions hook held by the hooks manager. The enemy check scans nearby
 * visible players and messages the user on the first enemy it finds. The placement check runs the
 * world border, safe zone, war zone and ownership tests in that order, then maps the answer to a
 * shared HookResult.
 */
package net.syneren.common.hooks.factions;

import com.massivecraft.factions.Board;
import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.FPlayers;
import com.massivecraft.factions.Faction;

import net.syneren.common.Core;
import net.syneren.common.hooks.genbuckets.GenBucketsHook;
import net.syneren.common.hooks.genbuckets.HookResult;
import net.syneren.common.hooks.interfaces.Hook;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.genbuckets.objects.GenBucket;
import net.syneren.common.spawners.commands.SpawnersCommand;
import net.syneren.common.utils.Util;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.WorldBorder;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class GeneralFactionsHook implements Hook, GenBucketsHook {

  /**
   * Treats the border as a square of side getSize around the border centre, half-open on each
   * axis: with size 1000 and centre 0, block x -500 is inside and x 500 is outside.
   */
  public static boolean isOutsideWorldBorder(Location location) {
    WorldBorder worldBorder = location.getWorld().getWorldBorder();
    double radius = (worldBorder.getSize()) / 2;
    Location center = worldBorder.getCenter();
    double x = (location.getBlockX());
    double z = (location.getBlockZ());
    double lowerX = center.getBlockX() - radius;
    double lowerZ = center.getBlockZ() - radius;
    double upperX = center.getBlockX() + radius;
    double upperZ = center.getBlockZ() + radius;
    return x >= upperX || x < lowerX || z >= upperZ || z < lowerZ;
  }

  @Override
  public boolean canBreakAtLocation(final Member member, Location location, boolean msg) {
    // The msg flag is passed negated, so asking for a message sends false to the factions call.
    return Core.getHooksManager().getFactionsHook().playerCanBuildDestroyBlock(member, location, !msg);
  }

  @Override
  public boolean enemyNearby(Player p, Location location, GenBucket genBucket) {
    // Returns true only when an enemy is found; operators and the grace flag skip the scan
    // entirely.
    if(p.isOp()) return false;
    if(SpawnersCommand.GRACE) {
      return false;
    }

    // Sand buckets are always allowed inside raid chunks
    boolean isSand = StringUtils.containsIgnoreCase(genBucket.getName(), "sand");
    if(isSand) {
      FLocation loc = new FLocation(location);
      if (Board.getInstance().isRaidChunk(loc)) {
        return false;
      }
    }

    int radiusY = genBucket.getRadiusY();
    int radius = genBucket.getRadius();
    FPlayer playerFaction = FPlayers.getInstance().getByPlayer(p);
    boolean nearbyEnemy = false;
    // Searches a box reaching radius blocks sideways and radiusY vertically, and counts only
    // players this player can see who are not spectators.
    for(Entity e : p.getNearbyEntities(radius, radiusY, radius)) {
      if(e instanceof Player) {
        Player player = (Player)e;
        if(p.canSee(player)) {
          if((player.getGameMode() != GameMode.SPECTATOR)) {
            Faction targetFaction = FPlayers.getInstance().getByPlayer(player).getFaction();
            if(Core.getHooksManager().getFactionsHook().isEnemy(playerFaction, targetFaction)) {
              nearbyEnemy = true;
              // Distance is truncated to whole blocks, so 7.9 shows as 7, and the break means one
              // message at most.
              int distance = (int)p.getLocation().distance(player.getLocation());
              Util.msgPrefix(p, "&c", "&cYou cannot use this genbucket because an enemy is nearby." + "&7 (" + distance + " blocks)");
              break;
            }
          }
        }

      }
    }

    return nearbyEnemy;
  }

  @Override
  public HookResult canPlaceGenbucket(Faction faction, Location location, GenBucket bucket, boolean admin) {

    // Admin placement passes once the location is legal; otherwise wilderness and illegal spots
    // are refused, and no result here sets a limit.
    boolean canPlace = canPlaceGenbucket(location, faction, admin);

    if(admin && canPlace) return HookResult.ALLOW_NO_LIMIT;
    if(faction.isWilderness()) {
      return HookResult.DISALLOW_NO_LIMIT;
    }
    if(!canPlace) return HookResult.DISALLOW_NO_LIMIT;

    return HookResult.ALLOW_NO_LIMIT;
  }

  private boolean canPlaceGenbucket(FLocation loc, Faction faction, boolean admin) {
    Faction otherFaction = Board.getInstance().getFactionAt(loc);

    if(otherFaction.isSafeZone()) {
      return false;
    }

    if(otherFaction.isWarZone()) {
      return false;
    }

    if(admin) return true;

    // Non-admins may place only in land owned by their own faction, compared by faction id.
    return otherFaction.getId().equals(faction.getId());
  }

  private boolean canPlaceGenbucket(Location location, Faction faction, boolean admin) {
    // Locations past the world border are refused before any claim lookup.
    if(isOutsideWorldBorder(location)) return false;
    return canPlaceGenbucket(new FLocation(location), faction, admin);
  }

}
