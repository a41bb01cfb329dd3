/*
 * Adds a soul balance to Member: implementations supply getSouls and setSouls, and the default
 * methods build adding and removing on top of them.
 */
package net.syneren.common.modules.modules.souls;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.souls.events.SoulsCollectEvent;

import org.bukkit.Bukkit;

public interface SoulsMember extends Member {
    long getSouls();
    void setSouls(long souls);

    default void addSouls(long souls) {
        addSouls(souls, false);
    }

    /**
     * A SoulsCollectEvent carrying the added amount fires only when collect is true, after the
     * balance has already been updated.
     */
    default void addSouls(long souls, boolean collect) {
        setSouls(getSouls() + souls);
        if(collect) {
            SoulsCollectEvent event = new SoulsCollectEvent(this, souls);
            Bukkit.getPluginManager().callEvent(event);
        }
    }

    // Never lets the balance drop below zero
    default void removeSouls(long souls) {
        long newAmount = (getSouls() - souls);
        if(newAmount < 0) newAmount = 0;
        setSouls(newAmount);
    }
}
