/*
 * Applies one configured potion effect to the member each time it is activated, always reporting
 * success.
 */
package net.syneren.common.modules.modules.fragments.ability;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FragmentPotionEffectAbility extends FragmentAbility {

    private final int multiplier;
    private final int duration;
    private final PotionEffectType potionEffectType;

    @Override
    public boolean activate(Member member) {
        // Duration is already in ticks and multiplier is the amplifier, where 0 means level one.
        member.addPotionEffect(new PotionEffect(potionEffectType, duration, multiplier));
        return true;
    }

    public FragmentPotionEffectAbility(int multiplier, int duration, PotionEffectType potionEffectType) {
        this.multiplier = multiplier;
        this.duration = duration;
        this.potionEffectType = potionEffectType;
    }
}
