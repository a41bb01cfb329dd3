// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.entity;

import java.net.InetSocketAddress;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.WeatherType;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversable;
import org.bukkit.plugin.Plugin;
import net.md_5.bungee.api.chat.BaseComponent;

public interface Player extends HumanEntity, Conversable, CommandSender, OfflinePlayer {
    String getDisplayName();
    void setDisplayName(String name);
    InetSocketAddress getAddress();
    void sendRawMessage(String message);
    void kickPlayer(String message);
    void chat(String msg);
    boolean performCommand(String command);
    boolean isSneaking();
    void saveData();
    void loadData();
    void playSound(Location location, Sound sound, float volume, float pitch);
    void playSound(Location location, String sound, float volume, float pitch);
    void playEffect(Location loc, Effect effect, int data);
    <T> void playEffect(Location loc, Effect effect, T data);
    void sendBlockChange(Location loc, Material material, byte data);
    void sendBlockChange(Location loc, int material, byte data);
    void sendBlockChange(Location loc, BlockData block);
    void updateInventory();
    void setPlayerTime(long time, boolean relative);
    void resetPlayerTime();
    void setPlayerWeather(WeatherType type);
    void resetPlayerWeather();
    void giveExp(int amount);
    float getExp();
    void setExp(float exp);
    int getLevel();
    void setLevel(int level);
    int getTotalExperience();
    void setTotalExperience(int exp);
    int getFoodLevel();
    void setFoodLevel(int value);
    boolean getAllowFlight();
    void setAllowFlight(boolean flight);
    void hidePlayer(Player player);
    void showPlayer(Player player);
    boolean canSee(Player player);
    boolean isFlying();
    void setFlying(boolean value);
    Entity getSpectatorTarget();
    void setSpectatorTarget(Entity entity);
    void sendTitle(String title, String subtitle);
    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);
    void sendActionBar(String message);
    void setPlayerListHeaderFooter(BaseComponent[] header, BaseComponent[] footer);
    void setPlayerListHeaderFooter(BaseComponent header, BaseComponent footer);
    void setPlayerListHeaderFooter(String header, String footer);
    void sendPluginMessage(Plugin source, String channel, byte[] message);
    int getPing();
    com.destroystokyo.paper.profile.PlayerProfile getPlayerProfile();
    double getAbsorptionAmount();
    void hideEntity(Plugin plugin, Entity entity);
    void sendActionBar(net.kyori.adventure.text.Component message);
    Spigot spigot();

    class Spigot {
        public InetSocketAddress getRawAddress() { throw new UnsupportedOperationException("Not supported yet."); }
        public boolean getCollidesWithEntities() { throw new UnsupportedOperationException("Not supported yet."); }
        public void setCollidesWithEntities(boolean collides) { throw new UnsupportedOperationException("Not supported yet."); }
        public void respawn() { throw new UnsupportedOperationException("Not supported yet."); }
        public String getLocale() { throw new UnsupportedOperationException("Not supported yet."); }
        public void sendMessage(BaseComponent component) { throw new UnsupportedOperationException("Not supported yet."); }
        public void sendMessage(BaseComponent... components) { throw new UnsupportedOperationException("Not supported yet."); }
        public void sendMessage(net.md_5.bungee.api.ChatMessageType position, BaseComponent... components) { throw new UnsupportedOperationException("Not supported yet."); }
        public int getPing() { throw new UnsupportedOperationException("Not supported yet."); }
    }
}
