// Stand-in for Matrix's check categories.
package me.rerere.matrix.api;

public enum HackType {
    KILLAURA,
    MOVE,
    FASTBREAK,
    NUKER,
    SCAFFOLD,
    INTERACT,
    HITBOX,
    VELOCITY
}
