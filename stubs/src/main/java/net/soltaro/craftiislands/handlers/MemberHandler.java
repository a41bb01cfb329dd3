// Stand-in for the islands plug-in's members, one per player who joined.
package net.soltaro.craftiislands.handlers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

import net.soltaro.craftiislands.member.IslandMember;

public class MemberHandler {

    private final Map<UUID, IslandMember> members = new ConcurrentHashMap<>();

    public IslandMember getMember(OfflinePlayer player) {
        return members.computeIfAbsent(player.getUniqueId(), id -> new IslandMember(id, player.getName()));
    }

    public IslandMember getMember(UUID uuid) {
        IslandMember member = members.get(uuid);
        if (member == null && Bukkit.getPlayer(uuid) != null) {
            member = getMember(Bukkit.getPlayer(uuid));
        }
        return member;
    }

    public IslandMember getMember(String name) {
        for (IslandMember member : members.values()) {
            if (member.getName().equalsIgnoreCase(name)) {
                return member;
            }
        }
        OfflinePlayer player = Bukkit.getPlayerExact(name);
        return player == null ? null : getMember(player);
    }
}
