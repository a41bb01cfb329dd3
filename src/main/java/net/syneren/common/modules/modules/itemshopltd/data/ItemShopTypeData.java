/*
 * Holds one shop type's configuration and its current offer. The configured places are the slots,
 * and randomConfigItems is the pool that items are drawn from. resetActiveItems rebuilds the
 * active list with one entry per place and stamps a new reset time. changeConfigItem tries to
 * avoid handing out an item that another slot already shows. serialize exports the type, the reset
 * time and the active items.
 */
package net.syneren.common.modules.modules.itemshopltd.data;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import lombok.Data;
import net.syneren.common.utils.RandomCollection;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

@Data
public class ItemShopTypeData implements GsonSerializable {

  private ItemShopType itemShopType;
  private long nextInSeconds, resetTime;
  /**
   * Pool that changeConfigItem draws from; this class reads from it through next() but never adds
   * to it.
   */
  private RandomCollection<ItemShopConfigItem> randomConfigItems = new RandomCollection<>();
  private Map<String, ItemShopConfigItem> configItems = Maps.newHashMap();
  private List<ItemShopPlaceItem> configPlaces = Lists.newArrayList();

  /**
   * Rebuilt by resetActiveItems. isActive and getActiveItemBySlot scan it, and serialize writes it
   * out in list order.
   */
  private List<ItemShopActiveItem> activeItems = Lists.newArrayList();

  public void resetActiveItems() {
    // Clearing first keeps items from the previous round out of the duplicate check, so the new
    // round may repeat them.
    activeItems.clear();
    // Converts seconds to milliseconds from now; for example, 3600 gives a reset time 3,600,000 ms
    // after the current time.
    setResetTime(System.currentTimeMillis() + (getNextInSeconds() * 1000));

    for (ItemShopPlaceItem configPlace : getConfigPlaces()) {
      ItemShopActiveItem activeItem = new ItemShopActiveItem();
      activeItem.setPlaceItem(configPlace);
      // The new item is not in activeItems yet, so its own choice is only checked against the
      // slots filled before it.
      changeConfigItem(activeItem, 0);
      activeItems.add(activeItem);
    }
  }

  /**
   * Draws at amount 0 through 8 are rejected if another active item already holds that index, and
   * the draw at amount 9 is accepted without a check. Starting from 0, that allows at most ten
   * draws. When it is called on an item already in activeItems, that item's current pick counts as
   * active, so redrawing the same entry is also rejected.
   */
  public void changeConfigItem(ItemShopActiveItem item, int amount) {
    ItemShopConfigItem configItem = randomConfigItems.next();
    // After enough retries accept a duplicate instead of searching further
    if (amount > 8) {
      item.setConfigItem(configItem);
      return;
    }

    if (isActive(configItem)) {
      changeConfigItem(item, amount + 1);
    } else {
      item.setConfigItem(configItem);
    }
  }

  /**
   * Searches the configured places, not the active items, and returns the first place with a
   * matching slot, or null if none matches.
   */
  public ItemShopPlaceItem getPlaceItemBySlot(int slot) {
    for (ItemShopPlaceItem activeItem : configPlaces) {
      if (activeItem.getSlot() == slot) {
        return activeItem;
      }
    }

    return null;
  }

  private boolean isActive(ItemShopConfigItem configItem) {
    for (ItemShopActiveItem activeItem : activeItems) {
      // Active items without a config item are skipped rather than compared.
      if (activeItem.getConfigItem() != null) {
        if (activeItem.getConfigItem().getConfigIndex().equals(configItem.getConfigIndex())) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Returns the first active item whose place has this slot, or null if none does, for example
   * before resetActiveItems has run.
   */
  public ItemShopActiveItem getActiveItemBySlot(int slot) {
    for (ItemShopActiveItem activeItem : getActiveItems()) {
      if (activeItem.getPlaceItem().getSlot() == slot) {
        return activeItem;
      }
    }

    return null;
  }

  @Nonnull
  @Override
  public JsonObject serialize() {
    return JsonBuilder.object()
        .add("type", getItemShopType().getName())
        .add("resetTime", resetTime)
        .consume(b -> {
          JsonArray array = new JsonArray();
          for (ItemShopActiveItem activeItem : getActiveItems()) {
            array.add(activeItem.serialize());
          }

          b.add("items", array);
        })
        .build();
  }
}
