/*
 * Builds player info packets for fake tab slots by reflection against the server's internal
 * classes in the NMS package. loadInfoField must run once before any packet is built. It caches
 * the packet, action, info-data and chat-text constructors and fields in static fields, which
 * getPacket then reuses on every call. getPacket creates an empty packet, sets its action, and
 * appends one info entry per bar, each with the cached SURVIVAL game mode.
 */
package net.syneren.common.modules.modules.tablist.packets;

import com.mojang.authlib.GameProfile;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import net.syneren.common.modules.modules.tablist.gameprofile.Bar;

/**
 * Builds the server's player info packet for the fake tab slots, found by reflection once.
 */
public final class BarPacketFactory {

  private static final String NMS = "net.minecraft.server.v1_8_R3.";

  private static Constructor<?> packetConstructor;
  private static Class<?> actionClass;
  private static Field actionField;
  private static Field infoField;
  private static Constructor<?> dataConstructor;
  private static Constructor<?> textConstructor;
  private static Object gameMode;

  private BarPacketFactory() {
  }

  public static void loadInfoField() throws Exception {
    Class<?> packetClass = Class.forName(NMS + "PacketPlayOutPlayerInfo");
    packetConstructor = packetClass.getConstructor();
    actionClass = Class.forName(NMS + "PacketPlayOutPlayerInfo$EnumPlayerInfoAction");
    // Field "a" holds the packet's action and field "b" holds its list of info entries;
    // setAccessible allows them to be written and read regardless of their visibility.
    actionField = packetClass.getDeclaredField("a");
    actionField.setAccessible(true);
    infoField = packetClass.getDeclaredField("b");
    infoField.setAccessible(true);

    Class<?> gameModeClass = Class.forName(NMS + "WorldSettings$EnumGamemode");
    // The info-data constructor's first parameter is the packet class, so each entry is built with
    // its packet followed by the profile, ping, game mode and display text.
    dataConstructor = Class.forName(NMS + "PacketPlayOutPlayerInfo$PlayerInfoData")
        .getDeclaredConstructor(packetClass, GameProfile.class, int.class, gameModeClass,
            Class.forName(NMS + "IChatBaseComponent"));
    dataConstructor.setAccessible(true);
    textConstructor = Class.forName(NMS + "ChatComponentText").getConstructor(String.class);
    // The game mode is looked up once here and shared by every entry that getPacket builds.
    gameMode = constant(gameModeClass, "SURVIVAL");
  }

  /**
   * A packet with the given action ("ADD_PLAYER", "REMOVE_PLAYER", ...) for every non-null bar.
   */
  @SuppressWarnings("unchecked")
  public static Object getPacket(String action, Bar[] bars) throws Exception {
    Object packet = packetConstructor.newInstance();
    actionField.set(packet, constant(actionClass, action));
    // Entries are added in place to the list the new packet already holds in field "b".
    List<Object> info = (List<Object>) infoField.get(packet);
    for (Bar bar : bars) {
      // Null slots are skipped, so a partly filled bar array yields entries for the filled slots
      // only.
      if (bar == null) {
        continue;
      }
      // Each bar's text is wrapped in a new chat text component, and its profile carries the
      // slot's name and any head texture.
      info.add(dataConstructor.newInstance(packet, bar.getProfile(), bar.getPing(), gameMode,
          textConstructor.newInstance(bar.getText())));
    }
    return packet;
  }

  /**
   * Matches the constant by its exact name, so an action name that matches no constant throws
   * instead of returning null.
   */
  private static Object constant(Class<?> enumClass, String name) {
    for (Object constant : enumClass.getEnumConstants()) {
      if (((Enum<?>) constant).name().equals(name)) {
        return constant;
      }
    }
    // The message names both the missing constant and the enum, which shows whether the action or
    // the game mode lookup failed.
    throw new IllegalArgumentException(name + " is not a constant of " + enumClass.getName());
  }
}
