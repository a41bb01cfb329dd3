package net.syneren.common.modules.modules.mobcoins;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobcoins.events.MobCoinsCollectEvent;
import net.syneren.common.modules.modules.mobcoins.events.MobCoinsRedeemEvent;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorageMember;

import org.bukkit.Bukkit;

/**
 * A member that holds a mob coin balance. Every change goes through setMobCoins.
 */
public interface MobCoinsMember extends Member, MobHeadsStorageMember {

    int getMobCoins();

    void setMobCoins(int coins);

    //Adds the amount of mob coins to the member
    default void addMobCoins(int amount) {
        addMobCoins(amount, false, false);
    }

    //Adds the amount of mobcoins and, if rewarded, calls the collect event
    default void addMobCoins(int amount, boolean reward) {
        setMobCoins(getMobCoins() + amount);
        if (reward) {
            MobCoinsCollectEvent event = new MobCoinsCollectEvent(this, amount);
            Bukkit.getPluginManager().callEvent(event);
        }
    }

    //Adds the amount of mobcoins and calls the requested collect/redeem events
    default void addMobCoins(int amount, boolean redeem, boolean collect) {
        // A negative amount lowers the balance with no floor, unlike removeMobCoins.
        setMobCoins(getMobCoins() + amount);
        if (redeem) {
            MobCoinsRedeemEvent event = new MobCoinsRedeemEvent(this, amount);
            Bukkit.getPluginManager().callEvent(event);
        }
        if (collect) {
            MobCoinsCollectEvent event = new MobCoinsCollectEvent(this, amount);
            Bukkit.getPluginManager().callEvent(event);
        }
    }

    //Removes the amount of mob coins, never going below zero
    default void removeMobCoins(int value) {
        int amount = getMobCoins() - value;
        if (amount < 0) {
            amount = 0;
        }
        setMobCoins(amount);
    }
}
