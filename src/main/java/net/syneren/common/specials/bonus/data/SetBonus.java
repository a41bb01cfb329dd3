/*
 * Marks a bonus that is recognised by the display names of the armor it requires.
 */
package net.syneren.common.specials.bonus.data;

import java.util.List;

@Deprecated
public interface SetBonus extends Bonus {

    List<String> requiredArmorDisplayName();

}
