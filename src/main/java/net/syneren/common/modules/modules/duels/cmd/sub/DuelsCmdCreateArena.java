/*
 * Walks an operator through building an arena as a chain of asynchronous interactions. A
 * left-clicked block and a right-clicked block mark opposite corners, chat replies "spawn1" and
 * "spawn2" record the player's location at that moment as spawns, and a final chat reply gives the
 * key. Each step is registered inside the previous step's completion callback, and its prompt is
 * sent just after registering, so prompts appear one at a time. A failed step, a wrong reply or
 * corners in different worlds end the chain with a message; on success the arena is added to the
 * manager's list and saved.
 */
package net.syneren.common.modules.modules.duels.cmd.sub;

import me.norvalio.mcinteractions.InteractionPlayer;
import me.norvalio.mcinteractions.Interactions;

import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.duels.cmd.DuelsSubcommand;
import net.syneren.common.modules.modules.duels.duel.DuelArena;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.helper.serialize.Position;
import net.syneren.common.utils.helper.serialize.Region;

import org.bukkit.Location;

public class DuelsCmdCreateArena extends DuelsSubcommand {

    private final DuelsModule module;

    public DuelsCmdCreateArena(String name, PermissionBase base, DuelsModule module) {
        super(name, base);
        this.module = module;

        this.setPermission("duels.create-arena");
    }

    @Override
    public void onCommand(DuelsMember member, String label, String[] args) {
        // Without an interaction handle for the member the chain cannot start.
        InteractionPlayer player = Interactions.getInstance().getPlayer(member);
        if (player == null) {
            member.msgPrefix("&c", "&7Something went wrong, try again later.");
            return;
        }

    player.interactionLeftClickBlock().whenComplete((left, throwable) -> {
       if (throwable != null) {
           member.msgPrefix("&c", "&7Something went wrong: " + throwable.getClass().getSimpleName() + ", " + throwable.getMessage());
           throwable.printStackTrace();
           return;
       }

       player.interactionRightClickBlock().whenComplete((right, throwable1) -> {
           if (throwable1 != null) {
               member.msgPrefix("&c", "&7Something went wrong: " + throwable1.getClass().getSimpleName() + ", " + throwable1.getMessage());
               throwable1.printStackTrace();
               return;
           }

           // Corners are checked right after the second click, before any spawn is asked for.
           if (!left.getWorld().equals(right.getWorld())) {
               member.msgPrefix("&c", "&7Region creation cancelled, blocks must be in the same world.");
               return;
           }

           player.interactionChat().whenComplete((spawn1str, throwable2) -> {
              if (throwable2 != null) {
                  throwable2.printStackTrace();
                  member.msgPrefix("&c", "&7Something went wrong: " + throwable2.getClass().getSimpleName() + ", " + throwable2.getMessage());
                  return;
              }

              // Any reply other than spawn1, in any letter case, cancels the whole creation.
              if (!spawn1str.equalsIgnoreCase("spawn1")) {
                  member.msgPrefix("&c", "&7Arena creation cancelled");
                  return;
              }

              // The spawn is where the player stands when the reply arrives, not where they
              // clicked.
              Location spawn1 = member.getLocation();
              player.interactionChat().whenComplete((spawn2str, throwable3) -> {
                  if (throwable3 != null) {
                      throwable3.printStackTrace();
                      member.msgPrefix("&c", "&7Something went wrong: " + throwable3.getClass().getSimpleName() + ", " + throwable3.getMessage());
                      return;
                  }

                  if (!spawn2str.equalsIgnoreCase("spawn2")) {
                      member.msgPrefix("&c", "&7Arena creation cancelled");
                      return;
                  }

                  Location spawn2 = member.getLocation();
                  player.interactionChat().whenComplete((s, throwable4) -> {
                      if (throwable4 != null) {
                          throwable4.printStackTrace();
                          member.msgPrefix("&c", "&7Something went wrong: " + throwable4.getClass().getSimpleName() + ", " + throwable4.getMessage());
                          return;
                      }

                      // Spaces become hyphens before the cancel check, so "my arena" is stored as
                      // the key my-arena.
                      s = s.replace(" ", "-");
                      if (s.equalsIgnoreCase("cancel")) {
                          member.msgPrefix("&c", "&7Arena creation cancelled");
                          return;
                      }

                      // Both spawns are forced into the region's world, keeping their coordinates,
                      // even if the player changed worlds between steps.
                      spawn1.setWorld(left.getWorld());
                      spawn2.setWorld(left.getWorld());

                      // Corners are sorted per axis so the region runs min to max whichever corner
                      // was clicked first: left (10, 64, -5) and right (2, 70, 3) give min (2, 64,
                      // -5) and max (10, 70, 3).
                      int minX = Math.min(left.getX(), right.getX());
                      int minY = Math.min(left.getY(), right.getY());
                      int minZ = Math.min(left.getZ(), right.getZ());

                      int maxX = Math.max(left.getX(), right.getX());
                      int maxY = Math.max(left.getY(), right.getY());
                      int maxZ = Math.max(left.getZ(), right.getZ());

                      this.module.getManager().getArenas().add(new DuelArena(s, Region.of(Position.of(minX, minY, minZ, left.getWorld()), Position.of(maxX, maxY, maxZ, left.getWorld())), LazyLocation.of(spawn1), LazyLocation.of(spawn2)));
                      // The arena joins the in-memory list first, then the manager saves with the
                      // module.
                      this.module.getManager().save(this.module);
                      member.msgPrefix("&a", "&7Arena &a\"" + s + "\" &7created.");
                  });
                  member.msgPrefix("&a", "&7Now type a key for the arena.");

              });
              member.msgPrefix("&a", "&7Type \"spawn2\" to set the second spawnpoint.");
           });
           member.msgPrefix("&a", "&7Type \"spawn1\" to set the first spawnpoint.");
       });
       member.msgPrefix("&a", "&7Right click on a block to select the second region point");
    });
    // First prompt of the chain; each later prompt is sent from inside the step before it.
    member.msgPrefix("&a", "&7Left click on a block to select the first region point");
    }
}
