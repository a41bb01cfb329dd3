/*
 * Template for a three-row yes/no menu. A subclass supplies confirm and deny items, and may supply
 * a middle item and a title. openConfirmMenu builds a SynerenMenu with a fixed look for each
 * button and opens it for the player. Only lore and the click handler come from each ConfirmItem,
 * and a null item leaves its slot empty.
 */
package net.syneren.common.utils.menu.confirm;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public abstract class ConfirmBuilder<T extends Member> {


  public String getTitle() {
    return "Are you sure?";
  }

  public abstract ConfirmItem<T> getConfirm();

  public abstract ConfirmItem<T> getDeny();

  public ConfirmItem<T> getMiddleItem() {
    return null;
  }

  public ConfirmBuilder<T> apply() {
    return this;
  }

  public void openConfirmMenu(Player player) {

    // Three rows give 27 slots, so 11, 13 and 15 are the 3rd, 5th and 7th slots of the middle row.
    SynerenMenu<T> menu = new SynerenMenu<>(getTitle(), 3);

    //ACCEPT
    ConfirmItem<T> confirm = getConfirm();

    if (confirm != null) {

      ItemBuilder builder = new ItemBuilder(Color.LIME.getTerracotta()).setName("&a&lConfirm");

      String[] lore = confirm.getLore();
      if (lore != null) {
        builder.setLore(lore);
      }

      // The handler may be null when the item was made from lore alone.
      menu.addMenuClick(builder, confirm.getOnClick(), 11);
    }

    //Middle
    ConfirmItem<T> middleItem = getMiddleItem();

    if (middleItem != null) {

      ItemBuilder builder = new ItemBuilder(Material.NAME_TAG).setName("&e&lAre you sure?");

      String[] lore = middleItem.getLore();
      if (lore != null) {
        builder.setLore(lore);
      }

      menu.addMenuClick(builder, middleItem.getOnClick(), 13);
    }

    //DENY
    ConfirmItem<T> deny = getDeny();
    if (deny != null) {

      ItemBuilder builder = new ItemBuilder(Color.RED.getTerracotta()).setName("&c&lCancel");

      String[] lore = deny.getLore();
      if (lore != null) {
        builder.setLore(lore);
      }

      menu.addMenuClick(builder, deny.getOnClick(), 15);
    }

    menu.openMenu(player);
  }
}
