/*
 * Lists the two shop directions, each with a display name and a config section key.
 */
package net.syneren.common.modules.modules.itemshopltd.data;

import lombok.Getter;
import net.syneren.common.core.CoreUtils;
import net.syneren.common.core.Nameable;

@Getter
public enum ItemShopType implements Nameable {

  BUY("Buy", "buy-items"),
  SELL("Sell", "sell-items");

  /**
   * The values() array is built once here, so getByName can reuse it without allocating a new copy
   * on each lookup.
   */
  public static ItemShopType[] CACHE = values();

  private final String name, configName;

  /**
   * Resolves a type by its display name through CoreUtils.getNameable, checking the cached values.
   */
  public static ItemShopType getByName(String name) {
    return CoreUtils.getNameable(name, CACHE);
  }

  ItemShopType(String name, String configName) {
    this.name = name;
    this.configName = configName;
  }
}
