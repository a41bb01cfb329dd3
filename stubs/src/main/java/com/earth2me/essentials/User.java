// Stand-in for an Essentials user: the player with a balance, nickname, vanish and message settings.
package com.earth2me.essentials;

import java.math.BigDecimal;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

import net.ess3.api.MaxMoneyException;
import net.ess3.api.events.NickChangeEvent;
import net.ess3.api.events.UserBalanceUpdateEvent;
import net.ess3.api.events.VanishStatusChangeEvent;

public class User {

    private final UUID uuid;
    private final String name;
    private final Essentials ess;
    private Player base;
    /**
     * Balance, nickname and flags live only in memory here, unlike Essentials, which saves them in
     * each user's data file.
     */
    private BigDecimal money;
    private String nickname;
    private boolean vanished;
    private boolean acceptingPay = true;
    private boolean ignoreMsg;

    public User(Player base, Essentials ess) {
        this.uuid = base.getUniqueId();
        this.name = base.getName();
        this.ess = ess;
        this.base = base;
        this.money = ess.getSettings().getStartingBalance();
    }

    void setBase(Player base) {
        this.base = base;
    }

    public Player getBase() {
        return base;
    }

    public UUID getUUID() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return base != null ? base.getDisplayName() : getNick(false, true, true);
    }

    public Location getLocation() {
        return base.getLocation();
    }

    public World getWorld() {
        return base.getWorld();
    }

    public boolean isAuthorized(String node) {
        return base != null && base.hasPermission(node);
    }

    public void sendMessage(String message) {
        if (base != null) {
            base.sendMessage(message);
        }
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal value) throws MaxMoneyException {
        setMoney(value, true);
    }

    /** Sets the balance; a value above max-money is refused. The balance event is fired when asked. */
    public void setMoney(BigDecimal value, boolean fireEvent) throws MaxMoneyException {
        if (value.compareTo(ess.getSettings().getMaxMoney()) > 0) {
            throw new MaxMoneyException();
        }
        BigDecimal old = money;
        money = value;
        if (fireEvent && base != null) {
            Bukkit.getPluginManager().callEvent(new UserBalanceUpdateEvent(base, old, value));
        }
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        NickChangeEvent event = new NickChangeEvent(this, this, nickname);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            this.nickname = nickname;
        }
    }

    public String getNick(boolean longNick, boolean withPrefix, boolean withSuffix) {
        return nickname == null || nickname.isEmpty() ? name : nickname;
    }

    public boolean isVanished() {
        return vanished;
    }

    /** Hides the player from everyone without essentials.vanish.see (or shows them again). */
    public void setVanished(boolean set) {
        if (set == vanished) {
            return;
        }
        Bukkit.getPluginManager().callEvent(new VanishStatusChangeEvent(this, this, set));
        vanished = set;
        // No invisibility effect is given here, unlike Essentials, which adds one for holders of
        // essentials.vanish.effect.
        if (base != null) {
            for (Player other : Bukkit.getOnlinePlayers()) {
                if (!set) {
                    other.showPlayer(base);
                } else if (!other.hasPermission("essentials.vanish.see")) {
                    other.hidePlayer(base);
                }
            }
        }
    }

    public boolean isAcceptingPay() {
        return acceptingPay;
    }

    public void setAcceptingPay(boolean acceptingPay) {
        this.acceptingPay = acceptingPay;
    }

    public boolean isIgnoreMsg() {
        return ignoreMsg;
    }

    public void setIgnoreMsg(boolean ignoreMsg) {
        this.ignoreMsg = ignoreMsg;
    }
}
