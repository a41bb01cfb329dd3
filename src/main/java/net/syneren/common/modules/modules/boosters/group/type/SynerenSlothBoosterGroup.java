/*
 * Represents a clan by its numeric id and resolves the clan through the ClanBukkit API whenever it
 * is needed. Membership comes from scanning every online Bukkit player for a matching clan id, and
 * sendMessage reuses that scan to colour and send the text.
 */
package net.syneren.common.modules.modules.boosters.group.type;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.modules.modules.boosters.group.AbstractBoosterGroup;
import net.syneren.common.utils.Util;
import net.raldenix.sloth.bukkit.clans.ClanBukkit;
import net.raldenix.sloth.common.clans.clan.CommonClan;
import net.raldenix.sloth.common.clans.members.CommonClanPlayer;
import net.jartex.outpost.team.Team;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class SynerenSlothBoosterGroup extends AbstractBoosterGroup {

    private final long clanId;

    public SynerenSlothBoosterGroup(long clanId) {
        this.clanId = clanId;
    }

    @Override
    public boolean equals(Team team) {
        // Matches when the other team's object is a Long equal to this clan id; the cast unboxes
        // it for the comparison.
        if (team != null && team.getTeamObject() instanceof Long) {
            return clanId == (long) team.getTeamObject();
        }
        return false;
    }

    @Override
    public Object getTeamObject() {
        // The clan is fetched from the API on every call, and getTag handles a null result by
        // returning an empty tag.
        return ClanBukkit.getApi().getClan(clanId);
    }

    @Override
    public String getTag() {
        CommonClan clan = (CommonClan) getTeamObject();
        if (clan == null) return "";
        return clan.getTag();
    }

    @Override
    public String getId() {
        return Long.toString(clanId);
    }

    @Override
    public List<Player> getOnlinePlayers() {
        List<Player> list = Lists.newArrayList();

        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            CommonClanPlayer commonClanPlayer = ClanBukkit.getApi().getPlayer(onlinePlayer.getUniqueId());
            // Players without a clan record are skipped; the rest are kept only if their clan id
            // equals this one.
            if (commonClanPlayer != null && commonClanPlayer.getClanId() == clanId) {
                list.add(onlinePlayer);
            }
        }

        return list;
    }

    @Override
    public void sendMessage(String msg) {
        for (Player onlinePlayer : getOnlinePlayers()) {
            onlinePlayer.sendMessage(Util.color(msg));
        }
    }
}
