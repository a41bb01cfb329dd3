/*
 * A fragment ability that plays its fixed sound to the member and always reports success; the
 * constructor takes pitch before volume, while playSound receives volume before pitch.
 */
package net.syneren.common.modules.modules.fragments.ability;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.member.interfaces.Member;

public class FragmentSoundAbility extends FragmentAbility {

    private final XSound sound;
    private final float pitch;
    private final float volume;

    @Override
    public boolean activate(Member member) {
        member.playSound(sound, volume, pitch);
        return true;
    }

    public FragmentSoundAbility(XSound sound, float pitch, float volume) {
        this.sound = sound;
        this.pitch = pitch;
        this.volume = volume;
    }
}
