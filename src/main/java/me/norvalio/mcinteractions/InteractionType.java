/*
 * Three kinds of player interaction, with all constants cached in CACHE.
 */
package me.norvalio.mcinteractions;

public enum InteractionType {
    LEFT_CLICK_BLOCK,
    RIGHT_CLICK_BLOCK,
    CHAT;

    public static final InteractionType[] CACHE = values();
}
