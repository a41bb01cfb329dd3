/*
 * Plays a stored Sound or string identifier on a server whose CraftBukkit package is v1_8_R3. It
 * uses the Bukkit API for Sound values and for players, and the server world handle for a string
 * heard by everyone nearby. Constructors only forward to CustomSound, and toString reports the
 * sound's class, value, volume and pitch.
 */
package net.syneren.common.modules.modules.bosses.boss.customentity.sound.impl;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.modules.modules.bosses.boss.customentity.sound.CustomSound;

import org.apache.commons.lang.Validate;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Player;

public class CustomSound_1_8 extends CustomSound {

    public CustomSound_1_8(Sound sound, float volume, float pitch) {
        super(sound, volume, pitch);
    }

    /**
     * parseSound turns the XSound into a Bukkit Sound before the parent stores it.
     */
    public CustomSound_1_8(XSound sound, float volume, float pitch) {
        super(sound.parseSound(), volume, pitch);
    }

    public CustomSound_1_8(String sound, float volume, float pitch) {
        super(sound, volume, pitch);
    }

    public CustomSound_1_8(Sound sound) {
        super(sound);
    }

    public CustomSound_1_8(String sound) {
        super(sound);
    }

    @Override
    public void playSound(Location location, Player... player) {
        Validate.notNull(this.getSound(), "Sound cannot be null");
        Validate.isTrue(this.getPitch() >= 0 || this.getPitch() <= 2, "Pitch must be between 0-2");
        if (player.length == 0) {
            if (this.getSound() instanceof Sound)
                location.getWorld().playSound(location, (Sound) this.getSound(), this.getVolume(), this.getPitch());
            else {
                // A string sound without players goes to the world handle's makeSound, which takes
                // raw x, y and z instead of a Location; the cast to CraftWorld holds only on a
                // v1_8_R3 server.
                double x = location.getX();
                double y = location.getY();
                double z = location.getZ();
                ((CraftWorld) location.getWorld()).getHandle().makeSound(x, y, z, (String) this.getSound(), this.getVolume(), this.getPitch());
            }
        } else {
            if (this.getSound() instanceof Sound) {
                for (Player p : player)
                    p.playSound(location, (Sound) this.getSound(), this.getVolume(), this.getPitch());
            } else {
                for (Player p : player)
                    p.playSound(location, (String) this.getSound(), this.getVolume(), this.getPitch());
            }
        }
    }

    @Override
    public String toString() {
        return "Sound1_8[" + getSound().getClass().getName() + ", " + getSound().toString() + ", " + getVolume() + ", " + getPitch();
    }
}
