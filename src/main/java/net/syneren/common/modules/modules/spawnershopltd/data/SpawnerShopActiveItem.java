/*
 * Tracks one shop slot's live state: the config item filling it, if any, when it resets, and money
 * deposited toward unlocking it. serialize stores only the slot number of the place item and
 * writes the config id only when one is set.
 */
package net.syneren.common.modules.modules.spawnershopltd.data;

import com.google.gson.JsonObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import lombok.Data;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.mob.MobType;

@Data
public class SpawnerShopActiveItem implements GsonSerializable {

  /**
   * A null config item means the slot is locked; getMobType and getSpawnerPrice read it directly,
   * so callers need isLocked to be false.
   */
  @Nullable
  private SpawnerShopConfigItem configItem;
  private SpawnerShopPlaceItem placeItem;
  private long resetTime;
  private double collectedMoney;

  public boolean isLocked() {
    return configItem == null;
  }

  public MobType getMobType() {
    return configItem.getMobType();
  }

  public double getSpawnerPrice() {
    return configItem.getPrice();
  }

  @Nonnull
  @Override
  public JsonObject serialize() {
    return JsonBuilder.object()
        .add("slot", placeItem.getSlot())
        .consume(b -> {
          if (configItem != null) {
            b.add("config", configItem.getId());
          }
        })
        .add("resetTime", resetTime)
        .add("collectedMoney", collectedMoney)
        .build();
  }
}
