/*
 * Holds the lore lines and click handler of one confirm-menu button in final fields; either may be
 * null.
 */
package net.syneren.common.utils.menu.confirm;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.menu.interfaces.MenuClickMember;

@SuppressWarnings({"unused"})
public class ConfirmItem<T extends Member> {

  public final String[] lore;
  public final MenuClickMember<T> onClick;

  public ConfirmItem(String[] lore, MenuClickMember<T> onClick) {
    this.lore = lore;
    this.onClick = onClick;
  }

  public ConfirmItem(MenuClickMember<T> onClick) {
    this(null, onClick);
  }

  // Leaves onClick null; called with no arguments it gives an empty lore array, not null.
  public ConfirmItem(String... lore) {
    this(lore, null);
  }

  public String[] getLore() {
    return lore;
  }

  public MenuClickMember<T> getOnClick() {
    return onClick;
  }
}
