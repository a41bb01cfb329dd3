/*
 * Pairs a shop slot with the config item currently offered there and serializes that pairing; the
 * material and price getters read straight through to the config item.
 */
package net.syneren.common.modules.modules.itemshopltd.data;

import com.google.gson.JsonObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lombok.Data;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Material;

@Data
public class ItemShopActiveItem implements GsonSerializable {

  @Nullable
  private ItemShopConfigItem configItem;
  private ItemShopPlaceItem placeItem;

  public Material getMaterial() {
    return configItem.getMaterial();
  }

  public double getPrice() {
    return configItem.getPrice();
  }

  /**
   * Writes the slot number and, only when a config item is set, its config index under "config";
   * an item with no config item serializes with just "slot".
   */
  @Nonnull
  @Override
  public JsonObject serialize() {
    return JsonBuilder.object()
        .add("slot", placeItem.getSlot())
        .consume(b -> {
          if (configItem != null) {
            b.add("config", configItem.getConfigIndex());
          }
        })
        .build();
  }
}
