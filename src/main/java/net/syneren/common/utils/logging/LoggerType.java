/*
 * Chat colour prefixes for log lines, each translated once through Util.color.
 */
package net.syneren.common.utils.logging;

import net.syneren.common.utils.Util;

public enum LoggerType {
  GREEN("&a"), RED("&c"), AQUA("&b"), PINK("&d"), YELLOW("&e"), DEBUG(
      "&6&l"), BLUE("&9");

  private String color;

  LoggerType(String color) {
    this.color = Util.color(color);
  }

  public String getColor() {
    return color;
  }
}
