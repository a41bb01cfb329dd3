/*
 * Registers eight text placeholders per member for each leaderboard: the member's own value and
 * place, and the value, username and place of the entries directly above and below. Each result
 * comes from LarryLeaderboardHelper.getOwnData for the TOTAL interval and the leaderboard's
 * server. It is then matched to the member by name, ignoring case, in one of the three list
 * helpers. Successful results are stored in a per-member map inside a Guava cache, so repeat
 * requests skip the fetch until it expires. Missing entries or an IOException give fallback text
 * that is never cached.
 */
package net.syneren.common.modules.modules.leaderboards.larry;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.modules.modules.leaderboards.LeaderboardData;
import net.syneren.common.modules.modules.leaderboards.LeaderboardHandler;
import net.syneren.common.modules.modules.leaderboards.LeaderboardPlaceholder;
import net.syneren.common.placeholders.SynerenPlaceholder;
import net.syneren.common.utils.Util;

public class LarryLeaderboardPlaceholderHandler extends LeaderboardPlaceholder<LarryLeaderboard> {

    /**
     * Outer entries expire ten minutes after they are written. The inner map is only put once,
     * when first created. Later placeholders change it in place and don't reset the timer, so all
     * of a member's cached strings drop together ten minutes after the first one was stored.
     */
    private final Cache<UUID, Map<String, String>> placeholderCache = CacheBuilder.newBuilder()
            .expireAfterWrite(10, TimeUnit.MINUTES)
            .build();

    public LarryLeaderboardPlaceholderHandler(LeaderboardHandler<LarryLeaderboard> leaderboards) {
        super(leaderboards);
    }

    @Override
    public void load() {
        super.load();
        // Placeholders are registered for the leaderboards present when load runs. Each anonymous
        // class captures its leaderboard, so the name it answers to and the stat it queries stay
        // bound to that leaderboard.
        for (LarryLeaderboard leaderboard : getLeaderboards().getLeaderboards()) {
            Core.getPlaceholders().registerPlaceholder(new SynerenPlaceholder<Member>() {
                @Override
                public String getPlaceholder() {
                    return "leaderboard_" + leaderboard.getNoSpaceName() + "_own_value";
                }

                @Override
                public String getResult(Member member) {
                    // getPlaceholder() doubles as the key in the member's map. As long as
                    // leaderboard names differ, the placeholders of every leaderboard share one
                    // map per member without overwriting each other.
                    Map<String, String> cache = placeholderCache.getIfPresent(member.getUniqueId());
                    if (cache != null && cache.containsKey(getPlaceholder())) {
                        return cache.get(getPlaceholder());
                    }

                    try {
                        LeaderboardData own = getOwnFromList(member, LarryLeaderboardHelper.getOwnData(member, leaderboard.getStat(), StatIntervalImpl.TOTAL, leaderboard.getServerName(), 0, 0));
                        // Null means no entry matched the member's name. The fallback is returned
                        // before the cache is touched, so nothing is stored and the next request
                        // queries again.
                        if (own == null) {
                            return "&7&oNo stats yet";
                        }

                        // The map is created on the first successful result and put into the cache
                        // once. Later results for this member go into the same map.
                        if (cache == null) {
                            cache = new HashMap<>();
                            placeholderCache.put(member.getUniqueId(), cache);
                        }
                        // The formatted string is what gets cached, so a cache hit returns exactly
                        // what the first call returned.
                        cache.put(getPlaceholder(), Util.format(own.getValue()));
                        return Util.format(own.getValue());
                    } catch (IOException e) {
                        return "&7&oNo stats yet";
                    }
                }

                @Override
                public Class<Member> getType() {
                    return Member.class;
                }
            });

            Core.getPlaceholders().registerPlaceholder(new SynerenPlaceholder<Member>() {
                @Override
                public String getPlaceholder() {
                    return "leaderboard_" + leaderboard.getNoSpaceName() + "_own_place";
                }

                @Override
                public String getResult(Member member) {
                    Map<String, String> cache = placeholderCache.getIfPresent(member.getUniqueId());
                    if (cache != null && cache.containsKey(getPlaceholder())) {
                        return cache.get(getPlaceholder());
                    }

                    try {
                        // Same lookup as the own-value placeholder; only the field read from the
                        // entry and the fallback text differ.
                        LeaderboardData own = getOwnFromList(member, LarryLeaderboardHelper.getOwnData(member, leaderboard.getStat(), StatIntervalImpl.TOTAL, leaderboard.getServerName(), 0, 0));
                        if (own == null) {
                            return "?";
                        }

                        if (cache == null) {
                            cache = new HashMap<>();
                            placeholderCache.put(member.getUniqueId(), cache);
                        }
                        cache.put(getPlaceholder(), Util.format(own.getPlace()));
                        return Util.format(own.getPlace());
                    } catch (IOException e) {
                        return "?";
                    }
                }

                @Override
                public Class<Member> getType() {
                    return Member.class;
                }
            });

            // Each iteration of this enhanced for has its own effectively final LEADERBOARD_TYPE.
            // The three placeholders created in one pass therefore keep "above" or "below" for
            // good, giving six placeholders per leaderboard from this loop.
            for (String LEADERBOARD_TYPE : new String[] {"above", "below"}) {
                Core.getPlaceholders().registerPlaceholder(new SynerenPlaceholder<Member>() {
                    @Override
                    public String getPlaceholder() {
                        return "leaderboard_" + leaderboard.getNoSpaceName() + "_" + LEADERBOARD_TYPE + "_value";
                    }

                    @Override
                    public String getResult(Member member) {
                        Map<String, String> cache = placeholderCache.getIfPresent(member.getUniqueId());
                        if (cache != null && cache.containsKey(getPlaceholder())) {
                            return cache.get(getPlaceholder());
                        }

                        try {
                            // "above" picks place - 1 and "below" picks place + 1, as computed by
                            // the two helpers at the end of this class.
                            LeaderboardData otherPlayer = LEADERBOARD_TYPE.equals("above") ? getAboveFromList(member, LarryLeaderboardHelper.getOwnData(member, leaderboard.getStat(), StatIntervalImpl.TOTAL, leaderboard.getServerName(), 1, 1)) : getBelowFromList(member, LarryLeaderboardHelper.getOwnData(member, leaderboard.getStat(), StatIntervalImpl.TOTAL, leaderboard.getServerName(), 1, 1));
                            // No neighbour is found when the member is absent or sits at the edge
                            // of the list. For example, own place 1 with "above" looks up place 0,
                            // which no entry has.
                            if (otherPlayer == null) {
                                return "0";
                            }

                            if (cache == null) {
                                cache = new HashMap<>();
                                placeholderCache.put(member.getUniqueId(), cache);
                            }
                            cache.put(getPlaceholder(), Util.format(otherPlayer.getValue()));
                            return Util.format(otherPlayer.getValue());
                        } catch (IOException e) {
                            return "0";
                        }
                    }

                    @Override
                    public Class<Member> getType() {
                        return Member.class;
                    }
                });
                Core.getPlaceholders().registerPlaceholder(new SynerenPlaceholder<Member>() {
                    @Override
                    public String getPlaceholder() {
                        return "leaderboard_" + leaderboard.getNoSpaceName() + "_" + LEADERBOARD_TYPE + "_username";
                    }

                    @Override
                    public String getResult(Member member) {
                        Map<String, String> cache = placeholderCache.getIfPresent(member.getUniqueId());
                        if (cache != null && cache.containsKey(getPlaceholder())) {
                            return cache.get(getPlaceholder());
                        }

                        try {
                            LeaderboardData otherPlayer = LEADERBOARD_TYPE.equals("above") ? getAboveFromList(member, LarryLeaderboardHelper.getOwnData(member, leaderboard.getStat(), StatIntervalImpl.TOTAL, leaderboard.getServerName(), 1, 1)) : getBelowFromList(member, LarryLeaderboardHelper.getOwnData(member, leaderboard.getStat(), StatIntervalImpl.TOTAL, leaderboard.getServerName(), 1, 1));
                            if (otherPlayer == null) {
                                return "Nobody";
                            }

                            if (cache == null) {
                                cache = new HashMap<>();
                                placeholderCache.put(member.getUniqueId(), cache);
                            }
                            // The username is cached and returned as the entry's raw user string,
                            // without Util.format.
                            cache.put(getPlaceholder(), otherPlayer.getUser());
                            return otherPlayer.getUser();
                        } catch (IOException e) {
                            return "Nobody";
                        }
                    }

                    @Override
                    public Class<Member> getType() {
                        return Member.class;
                    }
                });
                Core.getPlaceholders().registerPlaceholder(new SynerenPlaceholder<Member>() {
                    @Override
                    public String getPlaceholder() {
                        return "leaderboard_" + leaderboard.getNoSpaceName() + "_" + LEADERBOARD_TYPE + "_place";
                    }

                    @Override
                    public String getResult(Member member) {
                        Map<String, String> cache = placeholderCache.getIfPresent(member.getUniqueId());
                        if (cache != null && cache.containsKey(getPlaceholder())) {
                            return cache.get(getPlaceholder());
                        }

                        try {
                            LeaderboardData otherPlayer = LEADERBOARD_TYPE.equals("above") ? getAboveFromList(member, LarryLeaderboardHelper.getOwnData(member, leaderboard.getStat(), StatIntervalImpl.TOTAL, leaderboard.getServerName(), 1, 1)) : getBelowFromList(member, LarryLeaderboardHelper.getOwnData(member, leaderboard.getStat(), StatIntervalImpl.TOTAL, leaderboard.getServerName(), 1, 1));
                            if (otherPlayer == null) {
                                return  "?";
                            }

                            if (cache == null) {
                                cache = new HashMap<>();
                                placeholderCache.put(member.getUniqueId(), cache);
                            }
                            cache.put(getPlaceholder(), Util.format(otherPlayer.getPlace()));
                            return Util.format(otherPlayer.getPlace());
                        } catch (IOException e) {
                            return  "?";
                        }
                    }

                    @Override
                    public Class<Member> getType() {
                        return Member.class;
                    }
                });
            }
        }
    }

    /**
     * Scans in list order and returns the first entry whose user equals the member's name,
     * ignoring case. An empty list or no match gives null, which callers turn into fallback text.
     */
    public LeaderboardData getOwnFromList(Member member, List<LeaderboardData> leaderboardDataList) {
        for (LeaderboardData leaderboardData : leaderboardDataList) {
            if (leaderboardData.getUser().equalsIgnoreCase(member.getName())) {
                return leaderboardData;
            }
        }

        return null;
    }

    /**
     * This returns the entry whose place is one lower than the member's, the better rank. If the
     * member is not in the list, ownPlace stays -1 and the lookup is for place -2. If several
     * entries share a place, the last one wins.
     */
    public LeaderboardData getAboveFromList(Member member, List<LeaderboardData> leaderboardDataList) {
        // Every entry is indexed by place in the same pass that finds the member's own place.
        // Example: with places 1, 2, 3 and the member at 2, the lookup is for place 1. With the
        // member at 1, the lookup for place 0 returns null.
        Map<Integer, LeaderboardData> data = new HashMap<>();
        int ownPlace = -1;
        for (LeaderboardData leaderboardData : leaderboardDataList) {
            if (leaderboardData.getUser().equalsIgnoreCase(member.getName())) {
                ownPlace = leaderboardData.getPlace();
            }
            data.put(leaderboardData.getPlace(), leaderboardData);
        }

        return data.get(ownPlace - 1);
    }

    /**
     * This mirrors getAboveFromList with place + 1. If the member is not in the list, the lookup
     * is for place 0.
     */
    public LeaderboardData getBelowFromList(Member member, List<LeaderboardData> leaderboardDataList) {
        // With places 1, 2, 3 and the member at 2, this returns the entry at place 3. With the
        // member at 3, the lookup for place 4 returns null.
        Map<Integer, LeaderboardData> data = new HashMap<>();
        int ownPlace = -1;
        for (LeaderboardData leaderboardData : leaderboardDataList) {
            if (leaderboardData.getUser().equalsIgnoreCase(member.getName())) {
                ownPlace = leaderboardData.getPlace();
            }
            data.put(leaderboardData.getPlace(), leaderboardData);
        }

        return data.get(ownPlace + 1);
    }

    /**
     * Returns the live cache itself. Invalidating an entry through it makes the next request for
     * that member fetch again.
     */
    public Cache<UUID, Map<String, String>> getPlaceholderCache() {
        return placeholderCache;
    }
}
