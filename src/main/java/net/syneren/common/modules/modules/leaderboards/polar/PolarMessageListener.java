/*
 * Listens for Polar sync messages and reacts to two kinds: a force-save command and a leaderboard
 * refresh signal. Creating an instance registers two Redis channels and subscribes it to
 * MessageSyncData, so constructing it is all the hooking needed. A primitive "force_save_stats"
 * payload refreshes and queues a save for each stats member. Any other message of type
 * UPDATE_MINIGAMES_LEADERBOARDS, or any message from server "leaderboards", reloads pool
 * leaderboard data.
 */
package net.syneren.common.modules.modules.leaderboards.polar;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.leaderboards.LeaderboardsModule;
import net.syneren.common.modules.modules.leaderboards.pool.PoolLeaderboards;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.collection.server.MessageSyncData;

public class PolarMessageListener extends IncomingListener<MessageSyncData> {

    private final PoolLeaderboards poolLeaderboards;

    public PolarMessageListener(LeaderboardsModule module, PoolLeaderboards poolLeaderboards){
        PolarAPI.getInstance().registerRedisChannels(new String[]{"leaderboards", "polar:leaderboard_updates"});
        PolarAPI.getInstance().addIncomingListener(MessageSyncData.class, this);
        this.poolLeaderboards = poolLeaderboards;
        module.log("Hooked into ForceLeaderboard for Pool Leaderboards");
    }

    @Override
    protected IncomingListenerResult onReceive(MessageSyncData message) {

        // Handle force save stats
        JsonElement data = message.getData();
        // Only a JSON primitive can carry the force-save command; objects and arrays fall through
        // to the refresh check.
        if(data instanceof JsonPrimitive){
            final String type = data.getAsString();
            if(type.equals("force_save_stats")){
                for(final StatsMember statsMember : Members.getMemberList(StatsMember.class)){
                    // General stats are refreshed here before the save is queued, so each async
                    // save is scheduled after its refresh.
                    statsMember.updateGeneralStats();
                    Core.getScheduler().runTaskAsynchronously(statsMember::saveStatsSync);
                }
                poolLeaderboards.getModule().log("Force saving stats...");
                // Returning here keeps a force-save message from also triggering a reload.
                return IncomingListenerResult.RETURN;
            }
        }

        // Either condition is enough, e.g. a message of any type sent from server "leaderboards"
        // reloads too. loadData runs its queries on this thread.
        if(message.getType().equals("UPDATE_MINIGAMES_LEADERBOARDS") || message.getServer().equals("leaderboards")){
            poolLeaderboards.loadData();
        }
        return IncomingListenerResult.RETURN;
    }

}
