/*
 * Describes a cosmetic that holds a message text and is run with the killer and their current
 * kill-streak count.
 */
package net.syneren.common.modules.modules.cosmetics.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;

public interface KillstreakMessage extends Cosmetic {

    String getMessage();

    void run(Member killer, int ks);

}
