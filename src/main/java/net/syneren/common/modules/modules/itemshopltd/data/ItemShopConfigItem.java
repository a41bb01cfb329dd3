/*
 * Holds one configured shop entry: its index key, material, price and chance value.
 */
package net.syneren.common.modules.modules.itemshopltd.data;

import lombok.Data;
import org.bukkit.Material;

@Data
public class ItemShopConfigItem {

  /**
   * isActive compares entries by this key, so two entries sharing an index count as the same item.
   */
  private String configIndex;
  private Material material;
  private double price;
  private double chance;
}
