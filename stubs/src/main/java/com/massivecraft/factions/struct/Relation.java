// Stand-in for Factions' relations between factions.
package com.massivecraft.factions.struct;

public enum Relation {
    MEMBER,
    ALLY,
    TRUCE,
    NEUTRAL,
    ENEMY;

    public boolean isMember() {
        return this == MEMBER;
    }

    public boolean isAlly() {
        return this == ALLY;
    }

    public boolean isEnemy() {
        return this == ENEMY;
    }
}
