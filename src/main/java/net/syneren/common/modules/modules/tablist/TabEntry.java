package net.syneren.common.modules.modules.tablist;

/**
 * What one tab slot shows: its text, its ping bars and, when set, the skin texture of its head.
 */
public class TabEntry {

  public final String text;
  public final int ping;
  /**
   * May be null; Bar adds a textures property only for a non-null head.
   */
  public final String head;

  public TabEntry(String text, int ping, String head) {
    this.text = text;
    this.ping = ping;
    this.head = head;
  }
}
