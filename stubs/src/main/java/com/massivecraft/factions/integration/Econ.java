// Stand-in for Factions' economy integration: a faction's bank balance.
package com.massivecraft.factions.integration;

import com.massivecraft.factions.Faction;

public class Econ {

    /** Adds (or with a negative delta takes) money from the faction's bank; refuses to go below zero. */
    public static boolean modifyMoney(Faction faction, double delta, String toDoThis, String forDoingThis) {
        // Message arguments unused; Factions puts them in chat messages.
        if (faction.getMoney() + delta < 0) {
            return false;
        }
        faction.setMoney(faction.getMoney() + delta);
        return true;
    }
}
