package net.syneren.common.utils;

/**
 * The four directions a player can face; the names match BlockFace.
 */
public enum FacingDirection {

    NORTH,
    EAST,
    SOUTH,
    WEST;

    public FacingDirection getOpposite() {
        // Depends on the constant order N, E, S, W: two steps ahead is the opposite, e.g. EAST (1)
        // gives WEST (3).
        return values()[(ordinal() + 2) % 4];
    }
}
