/*
 * Two pet follow modes, FLYING and WALKING, with no data attached.
 */
package net.syneren.common.modules.modules.pets.enums;

public enum PetFollowType {

    FLYING,
    WALKING,
    ;

}
