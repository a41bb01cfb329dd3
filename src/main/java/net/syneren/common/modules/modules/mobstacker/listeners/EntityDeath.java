/*
 * Handles the death of a stacked mob in one of two ways, chosen by whether a Member killer was
 * found. First a StackedEntityDeathEvent is fired with the death's data, so other listeners can
 * reshape the drops and exp. With a killer, the exp goes straight to the player, the drops are
 * replaced by the event's list, and the stack respawns with at least one fewer member. Without
 * one, the drops and exp follow the event's flags and DieUtils runs once per stacked member. Both
 * paths remove the entity's cached metadata by UUID.
 */
package net.syneren.common.modules.modules.mobstacker.listeners;

import java.util.ArrayList;

import net.syneren.common.events.MemberCollectExperienceEvent;
import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobstacker.utils.DieUtils;
import net.syneren.common.spawners.AbstractSpawners;
import net.syneren.common.spawners.Spawner;
import net.syneren.common.spawners.commands.SpawnersCommand;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EntityDeath<T extends Spawner> implements Listener {
    private final AbstractSpawners<T> spawners;
    public EntityDeath(AbstractSpawners<T> spawners) {
        this.spawners = spawners;
    }

    /**
     * HIGHEST priority runs this after lower-priority listeners, so the drops and exp it sets
     * replace theirs.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity instanceof Player) return;

        // Start stacker death
        SpawnersCommand.debug(() -> "EntityDeath original drops size: " + event.getDrops().size());
        MetadataMap map = Metadata.getForEntity(entity).orElse(null);
        // Entities with no metadata map, or no stacked key, drop no items; their dropped exp is
        // left as it is.
        if (map == null) {
            event.getDrops().clear();
            return;
        }

        Integer stacked = map.get(AbstractSpawners.STACKED_KEY).orElse(null);
        if (stacked == null) {
            event.getDrops().clear();
            return;
        }

        Location location = entity.getLocation();
        Member killer = Members.getMember(entity.getKiller());

        // Call custom death Event
        StackedEntityDeathEvent customEvent = new StackedEntityDeathEvent(
                entity,
                map,
                1,
                stacked,
                event.getDroppedExp(),
                killer,
                new ArrayList<>(event.getDrops())
        );

        // Everything read from customEvent below is read after this call, so changes made by its
        // listeners take effect. The event got a copy of the drops, so the Bukkit event's own list
        // changes only in the steps below.
        Bukkit.getPluginManager().callEvent(customEvent);

        if (killer != null) {
            // Killed by a player
            event.setDroppedExp(0);
            // Vanilla exp is zeroed and the custom event's amount is given straight to the killer,
            // after MemberCollectExperienceEvent listeners have had a chance to change it.
            MemberCollectExperienceEvent experienceEvent = new MemberCollectExperienceEvent(
                    killer,
                    customEvent.getDropExp()
            );
            Bukkit.getPluginManager().callEvent(experienceEvent);
            killer.giveExperience(experienceEvent.getExp());

            // Replace the drops with the ones of the custom event
            SpawnersCommand.debug(() -> "EntityDeath customEvent drops size: " + customEvent.getDrops().size());
            event.getDrops().clear();
            SpawnersCommand.debug(() -> "EntityDeath customEvent drops size: " + customEvent.getDrops().size());
            SpawnersCommand.debug(() -> "EntityDeath drops size: " + event.getDrops().size());
            event.getDrops().addAll(customEvent.getDrops());
            SpawnersCommand.debug(() -> "EntityDeath drops size: " + event.getDrops().size());
            // The clamp makes the stack always shrink. With stacked 5 and getRemoveStacked 2 the
            // result is 3, but a value of 0 gives 5, which becomes 4.
            int newStacked = stacked - customEvent.getRemoveStacked();
            if (newStacked >= stacked) newStacked = (stacked - 1);

            // Respawn the remaining stack, at least one less than before
            SpawnersCommand.debug(() -> "Map size: " + map.asMap().size());
            // The location is taken before this call, and the dead entity's map is reused here.
            // Only after the respawn is the entity's UUID entry dropped from the metadata cache.
            this.spawners.respawn(location, MobType.getByEntityType(entity.getType()), newStacked, map);
            SpawnersCommand.debug(() -> "Map size: " + map.asMap().size());
            // Drop the cached metadata of the dead entity
            boolean successful = Metadata.entities().remove(entity.getUniqueId());
            SpawnersCommand.debug(() -> "Entity really died, removed metadata cached value (" + successful + ")");
        } else {
            // Death by non player
            event.getDrops().clear();

            // Custom drops are added only when the custom event asks for them; otherwise a
            // non-player death drops no items.
            if (customEvent.isDropCustomDrops()) {
                event.getDrops().addAll(customEvent.getDrops());
            }

            // Drop the cached metadata of the dead entity
            boolean successful = Metadata.entities().remove(entity.getUniqueId());
            SpawnersCommand.debug(() -> "Entity really died, removed metadata cached value (" + successful + ")");

            // Don't reward cached loot
            if (customEvent.isCancelCachedLoot()) return;

            // Reward drop exp
            event.setDroppedExp(customEvent.getDropExp());

            // Makes one DieUtils kill call per stack member, e.g. stacked 3 makes three calls on
            // the same entity with a null second argument. When cancelCachedLoot is set, the
            // method returns before this loop and before the exp change, so the original dropped
            // exp stays.
            for (int i = 0; i < stacked; i++) {
                DieUtils.getInstance().kill(entity, null);
            }
        }
    }
}
