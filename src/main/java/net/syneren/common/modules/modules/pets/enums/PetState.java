/*
 * Two pet states, IDLE and WALKING, with no data attached.
 */
package net.syneren.common.modules.modules.pets.enums;

public enum PetState {

    IDLE,
    WALKING,
    ;

}
