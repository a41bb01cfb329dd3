// Stand-in for an island: its area, owner, members with roles, muted members, upgrades and bank.
package net.soltaro.craftiislands.island;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import net.soltaro.craftiislands.events.IslandMemberAddEvent;
import net.soltaro.craftiislands.events.IslandMemberRemoveEvent;
import net.soltaro.craftiislands.island.permissions.IslandPermissions;
import net.soltaro.craftiislands.island.roles.IslandRole;
import net.soltaro.craftiislands.island.roles.IslandRoles;
import net.soltaro.craftiislands.island.upgrades.IslandUpgrades;
import net.soltaro.craftiislands.member.IslandMember;

public class Island {

    private final UUID uuid;
    private final String displayName;
    private final Location center;
    private final int radius;
    private final IslandMember owner;
    private final Map<UUID, IslandMember> members = new ConcurrentHashMap<>();
    private final Map<UUID, IslandRole> memberRoles = new ConcurrentHashMap<>();
    private final Set<UUID> mutedMembers = ConcurrentHashMap.newKeySet();
    private final Map<IslandUpgrades, Integer> upgrades = new ConcurrentHashMap<>();
    private double balance;
    private double worth;

    public Island(UUID uuid, String displayName, Location center, int radius, IslandMember owner) {
        this.uuid = uuid;
        this.displayName = displayName;
        this.center = center;
        this.radius = radius;
        this.owner = owner;
        members.put(owner.getUuid(), owner);
        memberRoles.put(owner.getUuid(), IslandRoles.OWNER);
        owner.setIsland(this);
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getDisplayName() {
        return displayName;
    }

    public IslandMember getOwner() {
        return owner;
    }

    public Location getSpawn() {
        return center.clone();
    }

    public boolean insideBorder(Location location) {
        return location.getWorld() != null && location.getWorld().equals(center.getWorld())
                && Math.abs(location.getBlockX() - center.getBlockX()) <= radius && Math.abs(location.getBlockZ() - center.getBlockZ()) <= radius;
    }

    public void addMember(IslandMember member) {
        members.put(member.getUuid(), member);
        memberRoles.put(member.getUuid(), IslandRoles.MEMBER);
        member.setIsland(this);
        Bukkit.getPluginManager().callEvent(new IslandMemberAddEvent<>(member, this));
    }

    public void removeMember(IslandMember member) {
        members.remove(member.getUuid());
        memberRoles.remove(member.getUuid());
        member.setIsland(null);
        Bukkit.getPluginManager().callEvent(new IslandMemberRemoveEvent<>(member, this));
    }

    public List<IslandMember> getIslandMembers() {
        return new ArrayList<>(members.values());
    }

    public List<IslandMember> getOnlineIslandMembers() {
        List<IslandMember> online = new ArrayList<>();
        for (IslandMember member : members.values()) {
            if (member.isOnline()) {
                online.add(member);
            }
        }
        return online;
    }

    public boolean isMember(IslandMember member) {
        return member != null && members.containsKey(member.getUuid());
    }

    /** A member whose role is at least MEMBER (not a visitor). */
    public boolean isActiveMember(IslandMember member) {
        return isMember(member) && getMemberRole(member).getId() >= IslandRoles.MEMBER.getId();
    }

    public Map<UUID, IslandRole> getMemberRoles() {
        return memberRoles;
    }

    public IslandRole getMemberRole(IslandMember member) {
        return memberRoles.getOrDefault(member.getUuid(), IslandRoles.VISITOR);
    }

    public boolean hasPermission(IslandPermissions permission, IslandRole role) {
        return role.getId() >= permission.getMinimumRole().getId();
    }

    public boolean hasPermission(IslandPermissions permission, IslandMember member) {
        return hasPermission(permission, getMemberRole(member));
    }

    public Set<UUID> getMutedMembers() {
        return mutedMembers;
    }

    public void muteMember(IslandMember member) {
        mutedMembers.add(member.getUuid());
    }

    public void unmuteMember(IslandMember member) {
        mutedMembers.remove(member.getUuid());
    }

    public void sendMessage(List<String> messages) {
        for (IslandMember member : getOnlineIslandMembers()) {
            for (String message : messages) {
                member.msg(message);
            }
        }
    }

    public int getUpgradeLevel(IslandUpgrades upgrade) {
        return upgrades.getOrDefault(upgrade, 0);
    }

    public void setUpgradeLevel(IslandUpgrades upgrade, int level) {
        upgrades.put(upgrade, level);
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getWorth() {
        return worth;
    }

    public void setWorth(double worth) {
        this.worth = worth;
    }
}
