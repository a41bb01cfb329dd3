/*
 * Tracks loaded members by UUID and mirrors them in a 20-partition bucket used for staggered
 * saving. The constructor registers the join/quit listener and schedules a one-off pass that loads
 * members for players already online. When enabled, it also starts an asynchronous timer that
 * saves one partition per run. add and remove update the map and the bucket together.
 */
package net.syneren.common.plugin;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.member.MemberHandler;
import net.syneren.common.member.MemberRegister;
import net.syneren.common.member.interfaces.load.MemberDataLoad;
import net.syneren.common.utils.helper.bucket.Bucket;
import net.syneren.common.utils.helper.bucket.BucketPartition;
import net.syneren.common.utils.helper.bucket.factory.BucketFactory;
import net.syneren.common.utils.helper.bucket.partitioning.PartitioningStrategies;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AbstractMemberHandler<T extends MemberDataLoad> implements MemberHandler {

    private final MemberRegister<T> register;
    public Map<UUID, T> members;
    /**
     * Also sets the timer period: 300 / partitions * 20 gives 300 with 20 partitions, and integer
     * division makes 7 partitions give 42 * 20 = 840.
     */
    public int partitions = 20;
    public Bucket<T> bucket = BucketFactory.newHashSetBucket(partitions, PartitioningStrategies.lowestSize());

    public AbstractMemberHandler(MemberRegister<T> register) {
        this.members = new HashMap<>();
        this.register = register;

        Core.getInstance().registerListener(new PlayerJoinQuit<>(this, register));

        // Delayed by 10; players that already have a member entry are skipped, and every other
        // online player gets a fresh member loaded through its callback.
        Core.getScheduler().runTaskLater(()->{
            for(Player player : Bukkit.getOnlinePlayers()){
                String name = player.getName();
                UUID uuid = player.getUniqueId();

                if(!this.getMembers().containsKey(uuid)){
                    T member = register.registerMember(name, uuid);
                    member.load(status->{
                        // A failed load kicks the player on a scheduler task, and the member is
                        // never added to the map or the bucket.
                        if(!status.isSuccess()){
                            Core.getScheduler().runTask(()->{
                                player.kickPlayer(PlayerJoinQuit.LOADING_ERROR);
                            });
                            return;
                        }

                        // completeSetup runs before add, so getMember only returns the member once
                        // setup is done.
                        member.completeSetup(player);
                        this.add(member, uuid);
                    });
                }
            }
        }, 10);

        if (Core.getMemberHandler().saveSyncTimer()) {
            Core.getScheduler().runTaskTimerAsynchronously(() -> {
                // Each run advances the cycle to the next partition, so with 20 partitions every
                // member is considered once per 20 runs.
                BucketPartition<T> part = bucket.asCycle().next();
                int checked = 0;
                int saved = 0;
                int size = bucket.size();
                for (T member : part) {
                    checked++;
                    // Offline members count as checked but not saved; saved counts only members
                    // whose fullSaveSync returned true.
                    if (member.isOnline() && member.fullSaveSync()) {
                        saved++;
                    }
                }
                // Logs only when something was saved, so idle runs stay quiet.
                if (saved > 0) {
                    Logger.log("Successfully saved members. (bucket size: " + size + ", checked: " + checked + ", saved: " + saved + ")");
                }
            }, 300 / partitions * 20, 300 / partitions * 20);
        }
    }

    /**
     * Get all the members
     *
     * @return All members
     */
    @SuppressWarnings("unchecked")
    public Map<UUID, T> getMembers() {
        return this.members;
    }

    @Override
    public T getMember(UUID uuid) {
        return this.members.get(uuid);
    }

    @Override
    public void unloadAllMembersSync() {
        for (T member : getMembers().values()) {
            member.saveSync();
        }
    }

    /**
     * Check if the member's data has been loaded
     *
     * @param uuid UUID of the member
     * @return True if the UUID has been stored
     */
    public boolean isSet(UUID uuid) {
        return this.members.containsKey(uuid);
    }

    /**
     * Remove a member from the member list
     *
     * @param uuid UUID of the player
     */
    public void remove(UUID uuid) {
        // Removing an unknown UUID changes neither the map nor the bucket.
        T member = this.members.remove(uuid);
        if (member != null) {
            this.bucket.remove(member);
        }
    }

    /**
     * Save a UUID and member in the members list
     *
     * @param member Member instance
     * @param uuid   UUID of the member
     */
    public void add(T member, UUID uuid) {
        this.members.put(uuid, member);
        this.bucket.add(member);
    }

    public MemberDataLoad registerMember(String name, UUID uuid) {
        return this.register.registerMember(name, uuid);
    }

    public Class getMemberClass() {
        return this.register.getMemberClass();
    }

}
