/*
 * Describes one shop slot: its menu position, unlock cost and nextInSeconds.
 */
package net.syneren.common.modules.modules.spawnershopltd.data;

import lombok.Data;

@Data
public class SpawnerShopPlaceItem {

  private int slot;
  private double cost;
  private long nextInSeconds;
}
