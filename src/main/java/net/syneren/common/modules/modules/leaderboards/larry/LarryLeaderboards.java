/*
 * Fills each leaderboard's per-interval results from JSON fetched by LarryLeaderboardHelper,
 * appending only entries not already held. It refreshes the shown leaderboards for every member on
 * a background task and supplies a placeholder handler. Construction also subscribes to Polar sync
 * messages. A matching update message then reloads every enabled leaderboard handler of the module
 * and sets each member's leaderboards again.
 */
package net.syneren.common.modules.modules.leaderboards.larry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.time.StatInterval;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.modules.modules.leaderboards.ILeaderboard;
import net.syneren.common.modules.modules.leaderboards.LeaderboardData;
import net.syneren.common.modules.modules.leaderboards.LeaderboardHandler;
import net.syneren.common.modules.modules.leaderboards.LeaderboardPlaceholder;
import net.syneren.common.modules.modules.leaderboards.LeaderboardsModule;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.collection.server.MessageSyncData;

public class LarryLeaderboards extends LeaderboardHandler<LarryLeaderboard> {

    public LarryLeaderboards() {
        // The listener is registered once per constructed instance, so each new LarryLeaderboards
        // adds another listener.
        PolarAPI.getInstance().addIncomingListener(MessageSyncData.class, new IncomingListener<MessageSyncData>() {
            @Override
            protected IncomingListenerResult onReceive(MessageSyncData messageSyncData) {
                // Only the UPDATE_MINIGAMES_LEADERBOARDS type is acted on, compared ignoring case.
                // Every other type falls through to the final return.
                if (messageSyncData.getType().equalsIgnoreCase("UPDATE_MINIGAMES_LEADERBOARDS")) {
                    LeaderboardsModule leaderboardsModule = Core.getModuleManager().get(LeaderboardsModule.class);
                    if (!messageSyncData.getData().isJsonObject()) {
                        return IncomingListenerResult.RETURN;
                    }
                    JsonObject jsonObject = messageSyncData.getData().getAsJsonObject();
                    // The message must name this server, ignoring case. A missing name or another
                    // server's name ends handling before anything reloads.
                    if (!jsonObject.has("name") || !jsonObject.get("name").getAsString().equalsIgnoreCase(Core.getInstance().getServerName())) {
                        return IncomingListenerResult.RETURN;
                    }

                    // Enabled handlers reload before the member loop below, so the leaderboards
                    // set there are built after the reload.
                    for (Map.Entry<LeaderboardHandler<?>, Class<?>> leaderboardHandlerClassEntry : leaderboardsModule.getLeaderboardHandlers().entrySet()) {
                        LeaderboardHandler<?> leaderboardHandler = leaderboardHandlerClassEntry.getKey();

                        if (!leaderboardHandler.isEnabled()) {
                            continue;
                        }

                        leaderboardHandler.load(leaderboardsModule, leaderboardHandlerClassEntry.getValue());
                    }

                    for (Member member : Members.getMemberList(Member.class)) {
                        for (LeaderboardHandler<?> leaderboardHandler : leaderboardsModule.getLeaderboardHandlers().keySet()) {
                            // A member's holos for a handler are destroyed before that handler's
                            // leaderboards are set again for the member.
                            leaderboardHandler.destroyHolos(member);

                            for (ILeaderboard leaderboard : leaderboardHandler.getLeaderboards()) {
                                leaderboard.setLeaderboards(member, leaderboardHandler, leaderboardsModule);
                            }
                        }
                    }
                }
                return IncomingListenerResult.RETURN;
            }
        });
    }

    @Override
    public String getIndex() {
        return "larry-leaderboards";
    }

    @Override
    public void onLoad(LeaderboardsModule leaderboardsModule) {}

    @Override
    public void setLeaderboards(LeaderboardsModule leaderboardsModule) {
        // The loop over all members and leaderboards runs as an async task, so this method returns
        // before any leaderboard is set.
        Core.getScheduler().runTaskAsynchronously(() -> {
            for (Member member : Members.getMemberList(Member.class)) {
                for (LarryLeaderboard larryLeaderboard : getLeaderboards()) {
                    larryLeaderboard.setLeaderboards(member, this, leaderboardsModule);
                }
            }
        });
    }

    @Override
    public LeaderboardPlaceholder<LarryLeaderboard> getPlaceholderHandler() {
        // A new handler is built on each call, each with its own empty placeholder cache.
        return new LarryLeaderboardPlaceholderHandler(this);
    }

    @Override
    public void loadData() {
        for (LarryLeaderboard leaderboard : getLeaderboards()) {
            loadData(leaderboard);
        }
    }

    @Override
    public void loadData(ILeaderboard leaderboard) {
        // Each interval loads independently. A null response or an IOException skips only that
        // interval, leaving its earlier results as they were.
        for (StatIntervalImpl statInterval : StatIntervalImpl.CACHE) {
            try {
                JsonElement json = LarryLeaderboardHelper.getLarryJson(leaderboard.getStat(), statInterval, ((LarryLeaderboard) leaderboard).getServerName());
                if (json == null) {
                    // The leaderboard is added to the failed list once for each interval that
                    // returns null.
                    getFailedLoading().add(leaderboard);
                    continue;
                }

                List<LeaderboardData> data = LarryLeaderboardHelper.parseDataToList(json);

                Map<StatInterval, LinkedList<LeaderboardData>> results = leaderboard.getResults();

                // Ensures a list exists for this interval so the add below has a target. Existing
                // entries stay and new ones are appended.
                results.putIfAbsent(statInterval, new LinkedList<>());

                LinkedList<LeaderboardData> leaderboardData = results.get(statInterval);
                for (LeaderboardData datum : data) {
                    // Skip entries already present with the same user and value
                    boolean add = true;
                    if (leaderboardData != null) {
                        try {
                            // Scans a copy of the list. Any exception during the scan counts as a
                            // duplicate, so the entry is skipped.
                            for (LeaderboardData d : new ArrayList<>(leaderboardData)) {
                                // Place is not compared, and user is compared case-sensitively. An
                                // existing ("u1", 50, place 2) causes an incoming ("u1", 50, place
                                // 3) to be skipped, keeping place 2. An incoming ("u1", 60, place
                                // 1) is appended beside it.
                                if (d.getUser().equals(datum.getUser()) && Objects.equals(d.getValue(), datum.getValue())) {
                                    add = false;
                                    break;
                                }
                            }
                        } catch (Exception ignored) {
                            add = false;
                        }
                    }

                    if (add) {
                        // Appends a new LeaderboardData built from the parsed entry's value, user
                        // and place.
                        results.get(statInterval).add(new LeaderboardData(datum.getValue(), datum.getUser(), datum.getPlace()));
                    }
                }

                // The same map, now updated, is handed back through setResults.
                leaderboard.setResults(results);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
