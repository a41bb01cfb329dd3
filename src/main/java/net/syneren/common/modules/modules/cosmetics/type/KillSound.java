/*
 * Describes a cosmetic that carries a sound and a pitch and is run with the killing member as its
 * only argument.
 */
package net.syneren.common.modules.modules.cosmetics.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;
import net.syneren.common.utils.Sounds;

public interface KillSound extends Cosmetic {

    Sounds getSound();

    float getPitch();

    void run(Member killer);

}
