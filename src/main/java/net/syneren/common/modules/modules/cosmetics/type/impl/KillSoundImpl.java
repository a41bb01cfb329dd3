/*
 * Plays a configured sound at a fixed pitch to every player the killer's nearby-entity search
 * returns, and names itself with a "killsound-" prefix built from its display name.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl;

import java.util.Locale;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.AbstractCosmetic;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillSound;
import net.syneren.common.utils.Sounds;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class KillSoundImpl extends AbstractCosmetic implements KillSound {

    private final String name;
    private final Sounds sound;
    private final float pitch;

    @Override
    public String getIdentifiableName() {
        // For example, a name of "Golden Bell" yields "killsound-goldenbell"; only spaces are
        // removed.
        return "killsound-" + this.getName().toLowerCase(Locale.ROOT).replace(" ", "");
    }

    @Override
    public CosmeticType getType() {
        return CosmeticType.KILL_SOUNDS;
    }

    @Override
    public void run(Member killer) {
        // Looks at the entities the member reports within a box reaching 5 blocks each way from
        // the killer; the check below skips every one that is not a player.
        for (Entity e : killer.getNearbyEntities(5d, 5d, 5d)) {
            if (!(e instanceof Player))
                continue;

            ((Player) e).playSound(e.getLocation(), sound.bukkitSound(), 2f, pitch);
        }
    }

    public KillSoundImpl(String name, Sounds sound, float pitch) {
        this.name = name;
        this.sound = sound;
        this.pitch = pitch;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Sounds getSound() {
        return sound;
    }

    @Override
    public float getPitch() {
        return pitch;
    }
}
