/*
 * Combiner variant whose confirm and decline labels and price lines say "Combine" instead of
 * "Magic". Its anvil and buttons are built with Item.getItem, and the panes use STAINED_GLASS_PANE
 * with a data value in place of XMaterial types. AbstractMagician finds its buttons by comparing
 * display names with getConfirmName and getDeclineName, so the overridden names keep clicks
 * recognised. A null format still shows "???" as the price.
 */
package net.syneren.common.customenchant.gui.magician;

import java.util.Arrays;

import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class PikaMagician extends AbstractMagician {
  
  @Override
  public String getConfirmName() {
    return "&a&lConfirm Combine";
  }
  
  @Override
  public String getDeclineName() {
    return "&c&lDecline Combine";
  }
  
  @Override
  public ItemStack getCombineItem(String format) {
    String exp = "???";
    if (format != null) {
      exp = format;
    }
    return Item.getItem(Material.ANVIL, "&e&lThe " + getMagicianName(),
        Arrays.asList("", "&e&l* &fwill combine items for " + exp + " EXP."));
  }
  
  @Override
  public ItemStack getAccept(String format) {
    String exp = "???";
    if (format != null) {
      exp = format;
    }
    return Item.getItem(Material.STAINED_GLASS_PANE, (short) 5, getConfirmName(),
        Arrays.asList("&7Click to&a &laccept&7 and let the Combine happen.", "",
            "&ePrice:&f " + exp + " EXP"));
  }

  @Override
  public ItemStack getDecline(String format) {
    String exp = "???";
    if (format != null) {
      exp = format;
    }
    return Item.getItem(Material.STAINED_GLASS_PANE, (short) 14, getDeclineName(),
        Arrays.asList("&7Click to&c &ldecline&7 and don't let the Combine happen.", "",
            "&ePrice:&f " + exp + " EXP"));
  }
  
}
