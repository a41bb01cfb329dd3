/*
 * Describes one configurable spawner offer: id, mob type, price and a chance value.
 */
package net.syneren.common.modules.modules.spawnershopltd.data;

import lombok.Data;

import net.syneren.common.utils.mob.MobType;

@Data
public class SpawnerShopConfigItem {

  private int id;
  private MobType mobType;
  private double price;
  private double chance;
}
