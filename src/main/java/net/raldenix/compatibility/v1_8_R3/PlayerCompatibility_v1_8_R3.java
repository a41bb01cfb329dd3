/*
 * Sends titles, tab-list header and footer and action-bar text to one player on a 1.8 server by
 * building chat components from JSON strings and writing packets straight to that player's
 * connection through sendPacket. Other methods read the player's skin texture property, ping and
 * absorption hearts, insert a Netty handler into the player's pipeline, or send client-only block
 * changes and entity removals. A static initializer resolves two private server fields by
 * reflection once, at class load. If a lookup fails, the stack trace is printed and the field
 * stays null.
 */
package net.raldenix.compatibility.v1_8_R3;

import com.cryptomorin.xseries.XMaterial;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.properties.Property;

import io.netty.channel.ChannelDuplexHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Base64;
import java.util.Map;

import net.raldenix.compatibility.api.sub.PlayerCompatibility;
import net.raldenix.compatibility.api.util.PlayerSkin;
import net.minecraft.server.v1_8_R3.EntityHuman;
import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.Packet;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;
import net.minecraft.server.v1_8_R3.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_8_R3.PacketPlayOutPlayerListHeaderFooter;
import net.minecraft.server.v1_8_R3.PacketPlayOutTitle;
import net.minecraft.server.v1_8_R3.PlayerConnection;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

public class PlayerCompatibility_v1_8_R3 implements PlayerCompatibility {
    /**
     * Reflective handle on the EntityHuman field named "bH", opened and stripped of its final flag
     * so a later reflective write can succeed.
     */
    private static Field gameProfile;

    /**
     * The header/footer packet's constructor takes only the header, so sendTablist writes the
     * footer into this field "b" directly.
     */
    public static Field tabHeaderFooter;

    static {
        try {
            tabHeaderFooter = PacketPlayOutPlayerListHeaderFooter.class.getDeclaredField("b");
            tabHeaderFooter.setAccessible(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        try {
            String GAMEPROFILE_FIELD_NAME = "bH";
            gameProfile = EntityHuman.class.getDeclaredField(GAMEPROFILE_FIELD_NAME);
            gameProfile.setAccessible(true);
            unfinalize(gameProfile);
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    // Clears the final modifier so the field can be written through reflection
    private static void unfinalize(Field field) throws NoSuchFieldException, SecurityException, IllegalArgumentException, IllegalAccessException {
        Field modifiersField = Field.class.getDeclaredField("modifiers");
        modifiersField.setAccessible(true);
        // ANDing with the complement of FINAL clears only that bit: private final (0x12) becomes
        // private (0x02).
        modifiersField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
    }

    @Override
    public void sendTitle(@NotNull Player player, String title, String subTitle) {
        // Unlike the six-argument overload, neither text gets & codes translated or quotes
        // escaped, and no timing packet is sent.
        IChatBaseComponent tabTitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + title + "\"}");
        IChatBaseComponent tabSubTitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + subTitle + "\"}");

        sendPacket(player, new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, tabTitle));
        sendPacket(player, new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, tabSubTitle));
    }

    // Escapes backslashes and double quotes so the text can sit inside a JSON string
    private static String escapeJson(String text) {
        // Backslashes are doubled first, so the backslashes added for quotes are not doubled
        // again: a"b becomes a\"b, and a\b becomes a\\b.
        return text == null ? null : text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public void sendTitle(@NotNull Player player, int fadeIn, int stay, int fadeOut, String title, String subtitle) {
        // A null title or subtitle is simply not sent, but the timing packet at the end always
        // goes out.
        if (title != null) {
            // & codes are turned into § codes before escaping, e.g. "&aHi" becomes "§aHi".
            PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.TITLE, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + escapeJson(ChatColor.translateAlternateColorCodes('&', title)) + "\"}"));
            sendPacket(player, titlePacket);
        }

        if (subtitle != null) {
            PacketPlayOutTitle titlePacket = new PacketPlayOutTitle(PacketPlayOutTitle.EnumTitleAction.SUBTITLE, IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + escapeJson(ChatColor.translateAlternateColorCodes('&', subtitle)) + "\"}"));
            sendPacket(player, titlePacket);
        }

        // The three-int constructor sends fade-in, stay and fade-out times, all in ticks.
        PacketPlayOutTitle packetTimings = new PacketPlayOutTitle(fadeIn, stay, fadeOut);
        sendPacket(player, packetTimings);
    }

    @Override
    public void sendTablist(@NotNull Player player, String header, String footer) {
        // Both parts are escaped, but & codes are not translated here.
        IChatBaseComponent tabTitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + escapeJson(header) + "\"}");
        IChatBaseComponent tabSubTitle = IChatBaseComponent.ChatSerializer.a("{\"text\":\"" + escapeJson(footer) + "\"}");

        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter(tabTitle);
        try {
            // If the field is null or the write throws, the exception is printed and the finally
            // block still sends the packet with the header alone.
            tabHeaderFooter.set(packet, tabSubTitle);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            sendPacket(player, packet);
        }
    }

    @Override
    public void sendActionbar(@NotNull Player player, String msg) {
        IChatBaseComponent ABchat = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + escapeJson(ChatColor.translateAlternateColorCodes('&', msg)) + "\"}");
        // Chat position byte 2 puts the message in the action bar instead of the chat window.
        PacketPlayOutChat ABpacket = new PacketPlayOutChat(ABchat, (byte) 2);

        sendPacket(player, ABpacket);
    }

    @Override
    public void sendPacket(@NotNull Player player, @NotNull Object packet) {
        // Objects that are not server packets are dropped without error; the CraftPlayer cast
        // requires a CraftBukkit player.
        if (packet instanceof Packet<?>) {
            PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
            connection.sendPacket((Packet<?>) packet);
        }
    }

    @Override
    public int getPing(@NotNull Player player) {
        return ((CraftPlayer) player).getHandle().ping;
    }

    private static final Gson GSON = new Gson();

    @Override
    public String getSkullTexture(@NotNull Player player) {
        // Takes the first profile property keyed "textures" in any case, decodes its Base64 JSON
        // and strips the timestamp, profile id and name, signature flag and skin metadata before
        // re-encoding it. It returns null if there is no such property, the JSON is not an object,
        // or the object has no "textures" key.
        for (Map.Entry<String, Property> entry : ((CraftPlayer) player).getHandle().getProfile().getProperties().entries()) {
            if (entry.getKey().equalsIgnoreCase("textures")) {
                JsonElement element = new JsonParser().parse(new String(Base64.getDecoder().decode(entry.getValue().getValue())));
                if (element.isJsonObject()) {
                    JsonObject object = element.getAsJsonObject();
                    if (object.has("textures")) {
                        object.remove("timestamp");
                        object.remove("profileId");
                        object.remove("profileName");
                        object.remove("signatureRequired");
                        // Drop the skin model metadata
                        if (object.get("textures").getAsJsonObject().has("SKIN")) {
                            object.get("textures").getAsJsonObject().get("SKIN").getAsJsonObject().remove("metadata");
                        }
                        return Base64.getEncoder().encodeToString(GSON.toJson(object).getBytes());
                    }
                }
            }
        }
        return null;
    }

    @Override
    public PlayerSkin getTextureProperty(@NotNull Player player) {
        for (Map.Entry<String, Property> entry : ((CraftPlayer) player).getHandle().getProfile().getProperties().entries()) {
            if (entry.getKey().equalsIgnoreCase("textures")) {
                // The value and signature are passed on unchanged, unlike getSkullTexture, which
                // rewrites the JSON.
                return new PlayerSkin(entry.getValue().getValue(), entry.getValue().getSignature());
            }
        }
        return null;
    }

    @Override
    public void addChannelDuplexHandler(@NotNull Player player, String handler, @NotNull String name, @NotNull Object duplexHandler) {
        // With no anchor given, the new handler is inserted just ahead of "packet_handler".
        // Netty's addBefore throws if that anchor is missing or if the name is already in the
        // pipeline.
        if (handler == null) {
            handler = "packet_handler";
        }

        ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel.pipeline().addBefore(handler, name, (ChannelDuplexHandler) duplexHandler);
    }

    @Override
    public void sendBlockChange(@NotNull Player player, @NotNull Location location, XMaterial material, Object data) {
        // A null material, or one that does not resolve on this server, falls through to resending
        // the real block, which restores the client's view of that location.
        if (material != null) {
            final Material mat = material.parseMaterial();

            if (mat != null) {
                if (data instanceof Number) {
                    // A data byte of -1 selects the XMaterial's own data value. Integer 3 sends 3,
                    // while Integer 255 also narrows to -1 and so counts as the marker.
                    // Non-numeric data sends 0.
                    player.sendBlockChange(location, mat, ((Number) data).byteValue() == (byte) -1 ? material.getData() : ((Number) data).byteValue());
                } else {
                    player.sendBlockChange(location, mat, (byte) 0);
                }
                return;
            }
        }

        final Block block = location.getBlock();
        player.sendBlockChange(location, block.getType(), block.getData());
    }

    @Override
    public double getAbsorptionHearts(@NotNull Player player) {
        return ((CraftPlayer) player).getHandle().getAbsorptionHearts();
    }

    @Override
    public void hideEntity(@NotNull Player player, @NotNull Entity entity, @NotNull JavaPlugin plugin) {
        // Only this player's client is told to remove the entity; the entity itself stays on the
        // server.
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(entity.getEntityId());
        sendPacket(player, packet);
    }
}
