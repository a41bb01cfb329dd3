/*
 * Plays a stored Sound or string identifier through the Bukkit world or player API with the volume
 * and pitch kept by CustomSound. The constructors only forward to the parent, so the one-argument
 * forms get volume and pitch of 1 from there, and playSound is the single method replaced.
 */
package net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;

import org.apache.commons.lang.Validate;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class CustomSound_1_16 extends CustomSound {

    public CustomSound_1_16(Sound sound, float volume, float pitch) {
        super(sound, volume, pitch);
    }

    public CustomSound_1_16(String sound, float volume, float pitch) {
        super(sound, volume, pitch);
    }

    public CustomSound_1_16(Sound sound) {
        super(sound);
    }

    public CustomSound_1_16(String sound) {
        super(sound);
    }

    @Override
    public void playSound(Location location, Player... player) {
        Validate.notNull(this.getSound(), "Sound cannot be null");
        Validate.isTrue(this.getPitch() >= 0 || this.getPitch() <= 2, "Pitch must be between 0-2");
        if (player.length == 0) {
            if (this.getSound() instanceof Sound)
                location.getWorld().playSound(location, (Sound) this.getSound(), this.getVolume(), this.getPitch());

        } else {
            // With players given, each one hears the sound at the location; the instanceof check
            // picks the Sound or String overload of Player.playSound, since the field is typed
            // Object.
            if (this.getSound() instanceof Sound) {
                for (Player p : player)
                    p.playSound(location, (Sound) this.getSound(), this.getVolume(), this.getPitch());
            } else {
                for (Player p : player)
                    p.playSound(location, (String) this.getSound(), this.getVolume(), this.getPitch());
            }
        }
    }


}
