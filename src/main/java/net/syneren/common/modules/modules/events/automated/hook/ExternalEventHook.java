package net.syneren.common.modules.modules.events.automated.hook;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.events.EventsModule;
import net.syneren.common.modules.modules.events.automated.AutomatedEventLevelEntity;
import net.syneren.common.modules.modules.events.automated.AutomatedEventMember;

/**
 * Interface that can be implemented for events and level hooks.
 * With these hooks you can define if a player is in a event group,
 * if these players should be able to join certain events
 * and much more.
 *
 * Enabling external group hooks can have some implications on module-functionalities.
 *
 * Also there is the @see PlainExternalEventHook implementing this interface with
 * the default functions.
 */
public interface ExternalEventHook {


    /**
     * Get the group id of a player
     * @param player the player
     * @return a group id or null if no group found
     * @see #getGroupName(String)
     */
    default String getGroupId(Member player) {
        // Returning null means the player has no group, so getOrCreateCroup yields null and no
        // grouped entity is created.
        return null;
    }

    /**
     * Get a group name by group id
     * @param groupId the group id
     * @return a groups name or null to not override
     */
    default String getGroupName(String groupId) {
        // Null is the default, letting callers keep their own name for the group.
        return null;
    }

    /**
     * Decide if a player is allowed to join any events.
     * @param player the player
     * @return true if he can join
     */
    default boolean canJoin(Member player) {
        // By default every player may join; hooks override this to exclude players.
        return true;
    }

    /**
     * Get a list of uuids attached to a certain group
     * @param groupId the groupId
     * @return a list of uuids
     */
    default List<UUID> getGroupPlayers(String groupId) {
        // A fresh mutable list is returned on each call, so callers may add to it without touching
        // shared state.
        return new ArrayList<>();
    }

    /**
     * Get the group entity of the player's group, creating it if it does not exist yet
     * @param player the player
     * @param module the events module
     * @return an event group or null if the player has no group
     */
    default AutomatedEventLevelEntity getOrCreateCroup(AutomatedEventMember player, EventsModule module) {
        // A player without a group id gets no entity; callers must handle the null result.
        String groupId = getGroupId(player);
        if (groupId != null) {
            // Entities are keyed by group id, so every member of one group shares a single entity.
            if (module.getAutomatedEventManager().getGroupedEntities().containsKey(groupId)) {
                return module.getAutomatedEventManager().getGroupedEntities().get(groupId);
            }

            // The first member seen for a group becomes the player the new entity is built from.
            AutomatedEventLevelEntity entity = new AutomatedEventLevelEntity(module, player);
            // Storing the entity here lets later members of the same group reach the branch above
            // and share it.
            module.getAutomatedEventManager().getGroupedEntities().put(groupId, entity);

            return entity;
        }

        return null;
    }

    /**
     * Handle addition and synchronize time values with each other to the group
     * @param module The module
     * @param player the player added to the group
     * @param entity the group entity
     */
    default void addToGroup(EventsModule module, AutomatedEventMember player, AutomatedEventLevelEntity entity) {
        // A positive completed-since marks the group as finished, so a newly added member counts
        // as completed too.
        if (entity.getCompletedSince() > 0) {
            player.getAutomatedEventMemberData().setCompleted(true);
        }

        // Event id and level data are copied only while the group is active and an event is
        // running; otherwise the member's previous values stay.
        if (entity.getActiveSince() > 0) {
            if (module.getAutomatedEventManager().getActiveEvent() != null) {
                // The active event is fetched twice; it is assumed not to change between the null
                // check and this call.
                player.getAutomatedEventMemberData().setActiveEventId(
                        module.getAutomatedEventManager().getActiveEvent().getUuid());
                // The member takes the group's level data as given, so progress matches the
                // group's progress.
                player.getAutomatedEventMemberData().setLevelData(entity.getLevelData());
            }
        }

        // Times are copied last and unconditionally, so zero values from the group also reset the
        // member's times.
        player.getAutomatedEventMemberData().setActiveSince(entity.getActiveSince());
        player.getAutomatedEventMemberData().setCompletedSince(entity.getCompletedSince());
    }

    /**
     * Here you can handle a win of a group
     * @param entity the winners entity
     * @param place the place at which the winner won
     */
    default void onGroupWin(AutomatedEventLevelEntity entity, int place) {}

    /**
     * Decide if this hook forces to use the group system
     * @return true to force the group system, else false
     */
    default boolean useGroup() { return false; }

}
