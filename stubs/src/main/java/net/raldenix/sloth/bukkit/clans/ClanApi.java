// Stand-in for the Sloth clans API: clans by id and each player's membership.
package net.raldenix.sloth.bukkit.clans;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import net.raldenix.sloth.common.clans.clan.CommonClan;
import net.raldenix.sloth.common.clans.members.CommonClanPlayer;

public class ClanApi {

    private final Map<Long, CommonClan> clans = new ConcurrentHashMap<>();
    private final Map<UUID, CommonClanPlayer> players = new ConcurrentHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);

    public CommonClan getClan(long id) {
        return clans.get(id);
    }

    public CommonClanPlayer getPlayer(UUID uuid) {
        return players.computeIfAbsent(uuid, CommonClanPlayer::new);
    }

    public CommonClan createClan(String tag, UUID owner) {
        CommonClan clan = new CommonClan(nextId.getAndIncrement(), tag);
        clans.put(clan.getId(), clan);
        getPlayer(owner).setClanId(clan.getId());
        return clan;
    }
}
