/*
 * Holds the inventory slot number that one shop position occupies.
 */
package net.syneren.common.modules.modules.itemshopltd.data;

import lombok.Data;

@Data
public class ItemShopPlaceItem {

  private int slot;
}
