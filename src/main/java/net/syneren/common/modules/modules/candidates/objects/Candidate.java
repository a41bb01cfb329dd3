/*
 * Candidate with an id, display name, skull texture, lore lines and a mutable vote tally. getIcon
 * builds a prefixed player-head item, and addVote adds a weighted amount.
 */
package net.syneren.common.modules.modules.candidates.objects;

import java.util.List;

import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;

public class Candidate {

  private final String id;
  private final String name;
  private final String texture;
  private final List<String> lore;

  /**
   * Starts at 0; the five-argument constructor restores a stored count instead.
   */
  private int votes = 0;

  /**
   * Makes a new builder on each call, a skull item with data value 3 (the player-head variant), so
   * callers can append lore per menu.
   */
  public ItemBuilder getIcon(String prefix) {
    return new ItemBuilder(Material.SKULL_ITEM, 1, (byte) 3)
        .setSkullOwnerNMS(texture)
        .setName(prefix + name)
        .addLoreLines(lore);
  }

  public void addVote(int amount) {
    this.votes += amount;
  }

  public Candidate(String id, String name, String texture, List<String> lore) {
    this.id = id;
    this.name = name;
    this.texture = texture;
    this.lore = lore;
  }

    public Candidate(String id, String name, String texture, List<String> lore, int votes) {
        this.id = id;
        this.name = name;
        this.texture = texture;
        this.lore = lore;
        this.votes = votes;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTexture() {
        return texture;
    }

    public List<String> getLore() {
        return lore;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

}
