/*
 * Names the two storage kinds, SQL or flat file, for player warps.
 */
package net.syneren.common.modules.modules.playerwarp.enums;

public enum PlayerWarpStorage {

    SQL,
    FLAT_FILE

    ;
}
