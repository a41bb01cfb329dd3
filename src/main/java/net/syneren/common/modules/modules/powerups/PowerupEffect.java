/*
 * Applies a timed potion effect to a member and later restores any weaker effect of the same type
 * that was active. Amplifier is one-based, so the applied level is amplifier - 1. The speed
 * powerup's 4 gives level index 3 for 12 * 20 = 240 ticks.
 */
package net.syneren.common.modules.modules.powerups;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@Data
public class PowerupEffect {

    private final PotionEffectType potionEffectType;
    private final int seconds;
    private final int amplifier;

    public boolean onPickup(Member member) {
        List<PotionEffect> restore = new ArrayList<>();
        if (member.hasPotionEffect(potionEffectType)) {
            // Returns false and leaves the powerup in place when the member already has this type
            // at the target level or higher.
            if (member.getPotionEffectLevel(potionEffectType) >= amplifier - 1) return false;

            for (PotionEffect activePotionEffect : member.getActivePotionEffects()) {
                if (activePotionEffect.getType().equals(potionEffectType)) {
                    restore.add(activePotionEffect);
                }
            }
        }

        member.addPotionEffect(new PotionEffect(potionEffectType, seconds * 20, amplifier - 1));

        // After the same duration the whole effect type is removed, then the effects captured at
        // pickup are added back.
        Core.getScheduler().runTaskLater(() -> {
            member.removePotionEffect(potionEffectType);

            for (PotionEffect potionEffect : restore) {
                member.addPotionEffect(potionEffect);
            }
        }, 20L * seconds);

        return true;
    }
}
