// Stand-in for a faction: tag, members, claims, relation wishes, bank and TNT bank.
package com.massivecraft.factions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import com.massivecraft.factions.iface.RelationParticipator;
import com.massivecraft.factions.perms.PermissibleAction;
import com.massivecraft.factions.struct.Relation;

public class Faction implements RelationParticipator {

    private final String id;
    private final String tag;
    private final Set<FPlayer> members = ConcurrentHashMap.newKeySet();
    private final Map<String, Relation> relationWish = new ConcurrentHashMap<>();
    private double money;
    private BigDecimal worth = BigDecimal.ZERO;
    private int tntBank;
    private int maximumTnt = 250000;

    Faction(String id, String tag) {
        this.id = id;
        this.tag = tag;
    }

    public String getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public boolean isWilderness() {
        return id.equals("0");
    }

    public boolean isNone() {
        return isWilderness();
    }

    public boolean isSafeZone() {
        return id.equals("-1");
    }

    public boolean isWarZone() {
        return id.equals("-2");
    }

    public boolean isNormal() {
        return !isWilderness() && !isSafeZone() && !isWarZone();
    }

    void addFPlayer(FPlayer fPlayer) {
        members.add(fPlayer);
    }

    void removeFPlayer(FPlayer fPlayer) {
        members.remove(fPlayer);
    }

    public Set<FPlayer> getFPlayers() {
        return Set.copyOf(members);
    }

    public List<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<>();
        for (FPlayer member : members) {
            Player player = member.getPlayer();
            if (player != null && player.isOnline()) {
                online.add(player);
            }
        }
        return online;
    }

    public Set<FLocation> getAllClaims() {
        return Board.getInstance().getAllClaims(this);
    }

    public void sendMessage(String message) {
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
    }

    public void sendMessage(List<String> messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    public Relation getRelationWish(Faction other) {
        return relationWish.getOrDefault(other.getId(), Relation.NEUTRAL);
    }

    public void setRelationWish(Faction other, Relation relation) {
        relationWish.put(other.getId(), relation);
    }

    /** Members may do everything in their own faction. */
    public boolean hasAccess(FPlayer fPlayer, PermissibleAction action) {
        // The action is ignored and every non-member is refused, whereas Factions looks up the
        // faction's permission settings for the player's role or relation.
        return fPlayer.isAdminBypassing() || members.contains(fPlayer);
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public BigDecimal getWorth() {
        return worth;
    }

    public void setWorth(BigDecimal worth) {
        this.worth = worth;
    }

    public int getTNTBank() {
        return tntBank;
    }

    public int getMaximumTNT() {
        return maximumTnt;
    }

    public void addTNT(int amount) {
        tntBank += amount;
    }
}
