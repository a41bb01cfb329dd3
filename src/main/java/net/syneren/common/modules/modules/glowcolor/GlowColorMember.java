/*
 * Member view holding a stored glow color, read by the join listener and written by menu clicks.
 */
package net.syneren.common.modules.modules.glowcolor;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.glowcolor.api.GlowColor;

public interface GlowColorMember extends Member {

    GlowColor getGlowColor();

    void setGlowColor(GlowColor glowColor);

}
