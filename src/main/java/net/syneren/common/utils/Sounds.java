package net.syneren.common.utils;

import java.util.Locale;

import com.cryptomorin.xseries.XSound;

import org.bukkit.Sound;

/**
 * Sounds under their 1.8 names; bukkitSound resolves each on the running version.
 */
public enum Sounds {

    AMBIENCE_THUNDER,
    CLICK,
    ENDERMAN_TELEPORT,
    NOTE_PLING,
    ORB_PICKUP,
    VILLAGER_HAGGLE,
    VILLAGER_NO;

    /**
     * Null when the running version has no such sound.
     */
    public Sound bukkitSound() {
        // The constant's name is what gets looked up, so renaming a constant changes which sound
        // it plays.
        return XSound.matchXSound(name()).map(XSound::parseSound).orElse(null);
    }

    /**
     * Case-insensitive; null for an unknown or null name.
     */
    public static Sounds getByName(String name) {
        if (name == null) {
            return null;
        }
        try {
            // Locale.ROOT keeps the upper-casing the same on every server locale, e.g. a
            // lower-case 'i' stays 'I'.
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
