package net.syneren.common.modules.modules.bosses.boss.customentity.sound;

import com.cryptomorin.xseries.XSound;

import org.apache.commons.lang.Validate;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

/**
 * Utils to play sound for entity
 *
 */
@SuppressWarnings("DeprecatedIsStillUsed")
public class CustomSound {
    
    /**
     * sound accept Sound or string identifier, for now it's just Object
     * since <code>Sound</code> does not exist for every sound in every version
     */
    Object sound;

    /**
     * Volume and pitch variable (from 0-1 and 0-2 respectively)
     */
    float volume, pitch;
    
    /**
     * Init new sound from an XSound
     * @param sound sound to play
     * @param volume volume, from 0-1
     * @param pitch pitch, from 0-2
     */
    public CustomSound(XSound sound, float volume, float pitch) {
        // parseSound may yield null when the running server has no matching Sound; playSound then
        // rejects it through the null check.
        this.sound = sound.parseSound();
        this.volume = volume;
        this.pitch = pitch;
    }

    
    /**
     * Init new sound
     * @param sound sound to play
     * @param volume volume, from 0-1
     * @param pitch pitch, from 0-2
     */
    @Deprecated
    public CustomSound(Sound sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /**
     * Init new sound
     * @param sound sound to play
     * @param volume volume, from 0-1
     * @param pitch pitch, from 0-2
     */
    @Deprecated
    public CustomSound(String sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }
    
    /**
     * Init new sound
     * using <code>volume</code> and <code>pitch</code> with value of 1
     * @param sound sound to play
     */
    public CustomSound(Sound sound) {
        this(sound, 1, 1);
    }

    /**
     * Init new sound
     * using <code>volume</code> and <code>pitch</code> with value of 1
     * @param sound sound to play
     */
    public CustomSound(String sound) {
        this(sound, 1, 1);
    }

    /**
     * Play the sound to location and players
     * @param location location to play
     * @param player (optional) player to play. will play publicly if leave blank
     */
    public void playSound(Location location, Player... player) {
        Validate.notNull(getSound(), "Sound cannot be null");
        // The check as written passes for every pitch, since any float is either at least 0 or at
        // most 2, so out-of-range values reach the sound call unchanged.
        Validate.isTrue(getPitch() >= 0 || getPitch() <= 2, "Pitch must be between 0-2");
        // With no players given the sound plays to everyone near the location, whether it is
        // a Sound or a String.
        if (player.length == 0) {
            if (getSound() instanceof Sound)
                location.getWorld().playSound(location, (Sound) getSound(), getVolume(), getPitch());
            else
                location.getWorld().playSound(location, (String) getSound(), getVolume(), getPitch());

        } else {
            // The stored object decides the overload: a Sound goes through the enum call, and
            // anything else is cast to String, so any other type fails with a ClassCastException.
            if (getSound() instanceof Sound) {
                for (Player p : player)
                    p.playSound(location, (Sound) getSound(), getVolume(), getPitch());
            } else {
                for (Player p : player)
                    p.playSound(location, (String) getSound(), getVolume(), getPitch());
            }
        }
    }

    public Object getSound() {
        return sound;
    }

    /**
     * Accepts any object, but playSound only handles Sound or String values.
     */
    public void setSound(Object sound) {
        this.sound = sound;
    }

    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }
}
