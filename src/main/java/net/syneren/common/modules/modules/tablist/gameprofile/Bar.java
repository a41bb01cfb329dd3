package net.syneren.common.modules.modules.tablist.gameprofile;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.util.UUID;

import lombok.Getter;

/**
 * One fake tab slot: a game profile named after its index, so the slots sort in index order.
 */
@Getter
public class Bar {

  private final GameProfile profile;
  private final int index;
  private final String text;
  private final int ping;

  public Bar(UUID uuid, int index, String text, int ping, String head) {
    // Two-digit, zero-padded: index 3 becomes "03"; index 100 gives "100", which sorts between
    // "10" and "11".
    this.profile = new GameProfile(uuid, String.format("%02d", index));
    this.index = index;
    this.text = text;
    this.ping = ping;
    if (head != null) {
      // The head value becomes the profile's textures property.
      profile.getProperties().put("textures", new Property("textures", head));
    }
  }
}
