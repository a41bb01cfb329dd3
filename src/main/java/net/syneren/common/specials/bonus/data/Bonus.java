/*
 * Base contract for a named bonus: a chat color, an equip announcement gated by the member's
 * last-ticked timer, and an activity check that defaults to true.
 */
package net.syneren.common.specials.bonus.data;

import net.syneren.common.member.interfaces.Member;

public interface Bonus {

    String getName();

    default String getColor() {
        return "&e"; //yellow
    }

    default String[] getColorAsArray() {
        return new String[] {getColor()};
    }

    default void equipMessage(Member member) {
        final String BONUS_SET_MSG = "BONUS_SET_MSG";
        // No message is sent while getLastTicked reports 350 or less for this key; otherwise the
        // key is stamped again and the message goes out.
        if (member.getLastTicked(BONUS_SET_MSG) <= 350) return;
        member.setLastTicked(BONUS_SET_MSG);
        member.msg("&e&l(!)&f You are wearing the " + getColor() + getName() + " Bonus Set&f!");
    }

    default boolean shouldBeActive(Member member) {
        return true;
    }

}
