// Stands in for the Minecraft server's implementation (CraftBukkit): an online player; what it receives is kept and printed.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.WeatherType;
import org.bukkit.block.data.BlockData;
import org.bukkit.conversations.Conversation;
import org.bukkit.craftbukkit.v1_8_R3.CraftOfflinePlayer;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

public class CraftPlayer extends CraftHumanEntity implements Player {
    private final CraftOfflinePlayer data;
    private final List<String> receivedMessages = Collections.synchronizedList(new ArrayList<>());
    private final List<String> playedSounds = Collections.synchronizedList(new ArrayList<>());
    private final LinkedList<Conversation> conversations = new LinkedList<>();
    private final Set<UUID> hidden = new HashSet<>();
    private String displayName;
    private String playerListName;
    private Location compassTarget;
    private boolean sneaking, sprinting, sleepingIgnored, allowFlight, flying, healthScaled;
    private float exp, exhaustion, saturation = 5, flySpeed = 0.1F, walkSpeed = 0.2F;
    private int level, totalExperience, foodLevel = 20;
    private long playerTime;
    private boolean playerTimeRelative = true;
    private WeatherType weather;
    private double healthScale = 20;
    private Entity spectatorTarget;
    private String listHeader, listFooter;
    private final Spigot spigot = new Spigot() {
        // Components are flattened to legacy text and recorded like a plain message, whereas the
        // server sends them to the client as a chat component packet.
        @Override
        public void sendMessage(BaseComponent component) { CraftPlayer.this.sendMessage(component.toLegacyText()); }

        @Override
        public void sendMessage(BaseComponent... components) { CraftPlayer.this.sendMessage(BaseComponent.toLegacyText(components)); }

        @Override
        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            if (position == ChatMessageType.ACTION_BAR) sendActionBar(BaseComponent.toLegacyText(components));
            else sendMessage(components);
        }

        @Override
        public void respawn() { CraftPlayer.this.respawn(); }

        // Always "en_US" here, whereas the server returns the locale the client reported.
        @Override
        public String getLocale() { return "en_US"; }

        // Always 0 here, whereas the server returns the connection's measured latency.
        @Override
        public int getPing() { return 0; }

        // Same fixed loopback address as getAddress, whereas the server returns the socket address
        // the client actually connected from.
        @Override
        public InetSocketAddress getRawAddress() { return getAddress(); }
    };

    public CraftPlayer(CraftServer server, CraftWorld world, UUID uuid, String name, CraftOfflinePlayer data) {
        super(world, world.getSpawnLocation(), uuid, name);
        this.data = data;
        this.displayName = name;
        this.playerListName = name;
    }

    // ---- what the stand-in keeps for the launcher and the tests ----

    /** Every message this player got, colour codes kept. */
    public List<String> getReceivedMessages() { return receivedMessages; }//keep

    /** Every sound played to this player, as "SOUND volume pitch". */
    public List<String> getPlayedSounds() { return playedSounds; }//keep

    private void receive(String kept, String shown) {
        receivedMessages.add(kept);
        server.print("[" + getName() + "] " + server.shown(shown));
    }

    /** Clicks a slot of the open view the way a client does: fires InventoryClickEvent, then moves items unless cancelled. */
    public void clickSlot(int slot, ClickType type) {//keep
        InventoryView view = getOpenInventory();
        InventoryType.SlotType slotType = slot == InventoryView.OUTSIDE ? InventoryType.SlotType.OUTSIDE
                : slot >= view.getTopInventory().getSize() && view.convertSlot(slot) < 9 ? InventoryType.SlotType.QUICKBAR : InventoryType.SlotType.CONTAINER;
        ItemStack current = slot == InventoryView.OUTSIDE ? null : view.getItem(slot);
        ItemStack cursor = getItemOnCursor();
        InventoryAction action;
        if (slot == InventoryView.OUTSIDE) action = cursor == null ? InventoryAction.NOTHING : InventoryAction.DROP_ALL_CURSOR;
        else if (type == ClickType.SHIFT_LEFT || type == ClickType.SHIFT_RIGHT) action = current == null ? InventoryAction.NOTHING : InventoryAction.MOVE_TO_OTHER_INVENTORY;
        else if (current == null) action = cursor == null ? InventoryAction.NOTHING : type == ClickType.RIGHT ? InventoryAction.PLACE_ONE : InventoryAction.PLACE_ALL;
        else if (cursor == null) action = type == ClickType.RIGHT ? InventoryAction.PICKUP_HALF : InventoryAction.PICKUP_ALL;
        else action = cursor.isSimilar(current) ? InventoryAction.PLACE_ALL : InventoryAction.SWAP_WITH_CURSOR;
        InventoryClickEvent event = new InventoryClickEvent(view, slotType, slot, type, action);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled() || getOpenInventory() != view) return;
        switch (action) {
            case PICKUP_ALL:
                setItemOnCursor(current);
                view.setItem(slot, null);
                break;
            case PICKUP_HALF: {
                ItemStack half = current.clone();
                half.setAmount((current.getAmount() + 1) / 2);
                current.setAmount(current.getAmount() - half.getAmount());
                setItemOnCursor(half);
                view.setItem(slot, current.getAmount() > 0 ? current : null);
                break;
            }
            case PLACE_ALL:
                if (current == null) view.setItem(slot, cursor);
                else {
                    ItemStack merged = current.clone();
                    merged.setAmount(current.getAmount() + cursor.getAmount());
                    view.setItem(slot, merged);
                }
                setItemOnCursor(null);
                break;
            case PLACE_ONE: {
                ItemStack one = cursor.clone();
                one.setAmount(1);
                view.setItem(slot, one);
                cursor.setAmount(cursor.getAmount() - 1);
                setItemOnCursor(cursor.getAmount() > 0 ? cursor : null);
                break;
            }
            case SWAP_WITH_CURSOR:
                view.setItem(slot, cursor);
                setItemOnCursor(current);
                break;
            case MOVE_TO_OTHER_INVENTORY: {
                Inventory target = slot < view.getTopInventory().getSize() ? view.getBottomInventory() : view.getTopInventory();
                view.setItem(slot, null);
                for (ItemStack rest : target.addItem(current).values()) view.setItem(slot, rest);
                break;
            }
            case DROP_ALL_CURSOR:
                world.dropItemNaturally(getLocation(), cursor);
                setItemOnCursor(null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void inventoryOpened(InventoryView view) {
        Inventory top = view.getTopInventory();
        server.print("[" + getName() + "] (inventory) " + ChatColor.stripColor(top.getTitle()));
        for (int slot = 0; slot < top.getSize(); slot++) {
            ItemStack item = top.getItem(slot);
            if (item == null) continue;
            StringBuilder line = new StringBuilder("  ").append(slot).append(": ").append(item.getType().name()).append(" x").append(item.getAmount());
            if (item.hasItemMeta()) {
                ItemMeta meta = item.getItemMeta();
                if (meta.hasDisplayName()) line.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
                if (meta.hasLore()) line.append(" | ").append(ChatColor.stripColor(String.join(" | ", meta.getLore())));
            }
            server.print(line.toString());
        }
    }

    @Override
    protected void die() {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack item : getInventory().getContents()) if (item != null) drops.add(item);
        for (ItemStack item : getInventory().getArmorContents()) if (item != null) drops.add(item);
        String message = killer != null ? getName() + " was slain by " + killer.getName() : getName() + " died";
        // Dropped experience is always 0 here, whereas the server passes the experience the dying
        // player would drop.
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, 0, message);
        Bukkit.getPluginManager().callEvent(event);
        dead = true;
        health = 0;
        if (!event.getKeepInventory()) getInventory().clear();
        for (ItemStack drop : event.getDrops()) if (drop != null && drop.getType() != Material.AIR) world.dropItemNaturally(location, drop);
        if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) server.broadcastMessage(event.getDeathMessage());
    }

    /** Loads the chunks around the player, as far as the least view distance a server allows (3 chunks). */
    public void loadChunksAround() {//keep
        int chunkX = location.getBlockX() >> 4, chunkZ = location.getBlockZ() >> 4;
        for (int x = chunkX - 3; x <= chunkX + 3; x++) {
            for (int z = chunkZ - 3; z <= chunkZ + 3; z++) world.getChunkAt(x, z);
        }
    }

    @Override
    public void moveTo(Location to) {
        super.moveTo(to);
        loadChunksAround();
    }

    /** Brings a dead player back at the world's spawn (or where a plug-in says). */
    public void respawn() {//keep
        if (!dead) return;
        PlayerRespawnEvent event = new PlayerRespawnEvent(this, world.getSpawnLocation(), false);
        Bukkit.getPluginManager().callEvent(event);
        dead = false;
        health = getMaxHealth();
        foodLevel = 20;
        killer = null;
        moveTo(event.getRespawnLocation());
        world.addEntity(this);
    }

    // ---- CommandSender / Conversable ----

    @Override
    public void sendMessage(String message) {
        if (message != null) receive(message, message);
    }

    public void sendRawMessage(String message) { sendMessage(message); }

    public boolean isConversing() {
        synchronized (conversations) {
            return !conversations.isEmpty();
        }
    }

    public void acceptConversationInput(String input) {
        Conversation conversation;
        synchronized (conversations) {
            conversation = conversations.peekFirst();
        }
        if (conversation != null) conversation.acceptInput(input);
    }

    public boolean beginConversation(Conversation conversation) {
        boolean first;
        synchronized (conversations) {
            conversations.addLast(conversation);
            first = conversations.size() == 1;
        }
        if (first) conversation.outputNextPrompt();
        return first;
    }

    public void abandonConversation(Conversation conversation) {
        Conversation next = null;
        boolean removed;
        synchronized (conversations) {
            removed = conversations.remove(conversation);
            if (removed) next = conversations.peekFirst();
        }
        if (removed) {
            conversation.abandon();
            if (next != null) next.outputNextPrompt();
        }
    }

    // ---- Player ----

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name == null ? getName() : name; }
    /**
     * Always loopback port 25565 here, whereas the server returns the client's remote address.
     */
    public InetSocketAddress getAddress() { return new InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 25565); }

    public void kickPlayer(String message) {
        if (!isOnline()) return;
        PlayerKickEvent event = new PlayerKickEvent(this, message, getName() + " left the game.");
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        server.print("[" + getName() + "] (kicked) " + ChatColor.stripColor(event.getReason()));
        PlayerQuitEvent quit = new PlayerQuitEvent(this, event.getLeaveMessage());
        Bukkit.getPluginManager().callEvent(quit);
        closeInventory();
        server.removePlayer(this);
        if (quit.getQuitMessage() != null && !quit.getQuitMessage().isEmpty()) server.broadcastMessage(quit.getQuitMessage());
    }

    /** Says something as this player: a conversation takes it, a leading slash runs a command, anything else is chat. */
    public void chat(String msg) {
        if (isConversing()) {
            acceptConversationInput(msg);
            return;
        }
        if (msg.startsWith("/")) {
            org.bukkit.event.player.PlayerCommandPreprocessEvent event = new org.bukkit.event.player.PlayerCommandPreprocessEvent(this, msg, new LinkedHashSet<>(server.getOnlinePlayers()));
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) server.dispatchCommand(event.getPlayer(), event.getMessage().substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(!Bukkit.isPrimaryThread(), this, msg, new LinkedHashSet<>(server.getOnlinePlayers()));
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return;
        String line = String.format(event.getFormat(), event.getPlayer().getDisplayName(), event.getMessage());
        server.getLogger().info(line);
        for (Player recipient : event.getRecipients()) recipient.sendMessage(line);
    }

    public boolean performCommand(String command) { return server.dispatchCommand(this, command); }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneak) { sneaking = sneak; }
    /**
     * Does nothing here; the server writes the player's data file.
     */
    public void saveData() { }
    /**
     * Does nothing here; the server reads the player's data file back.
     */
    public void loadData() { }
    /**
     * Records the sound instead of sending a packet, and ignores the location beyond the null
     * check; a null location or sound is skipped, as on the server.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { if (location != null && sound != null) playedSounds.add(sound.name() + " " + volume + " " + pitch); }
    public void playSound(Location location, String sound, float volume, float pitch) { if (location != null && sound != null) playedSounds.add(sound + " " + volume + " " + pitch); }
    /**
     * Has an empty body here, whereas the server sends the effect to the client.
     */
    public void playEffect(Location loc, Effect effect, int data) { }
    public <T> void playEffect(Location loc, Effect effect, T data) { }
    public void sendBlockChange(Location loc, Material material, byte data) { sendBlockChange(loc, material.getId(), data); }

    /** Sent as the block change packet, which the connection keeps and prints. */
    public void sendBlockChange(Location loc, int material, byte data) {
        net.minecraft.server.v1_8_R3.PacketPlayOutBlockChange packet = new net.minecraft.server.v1_8_R3.PacketPlayOutBlockChange(((CraftWorld) loc.getWorld()).getHandle(),
                new net.minecraft.server.v1_8_R3.BlockPosition(loc.getBlockX(), loc.getBlockY(), loc.getBlockZ()));
        packet.block = net.minecraft.server.v1_8_R3.Block.getById(material).fromLegacyData(data);
        getHandle().playerConnection.sendPacket(packet);
    }
    public void sendBlockChange(Location loc, BlockData block) { throw new UnsupportedOperationException("block data came after 1.8"); }
    /**
     * Has an empty body here, whereas the server resends the whole inventory to the client.
     */
    public void updateInventory() { }

    public void setPlayerTime(long time, boolean relative) {
        playerTime = time;
        playerTimeRelative = relative;
    }

    public void resetPlayerTime() { setPlayerTime(0, true); }
    public void setPlayerWeather(WeatherType type) { weather = type; }
    public void resetPlayerWeather() { weather = null; }

    public void giveExp(int amount) {
        exp += (float) amount / getExpToLevel();
        totalExperience += amount;
        while (exp >= 1.0F) {
            exp = (exp - 1.0F) * getExpToLevel();
            level++;
            exp /= getExpToLevel();
        }
    }

    public float getExp() { return exp; }
    public void setExp(float exp) { this.exp = exp; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getTotalExperience() { return totalExperience; }
    public void setTotalExperience(int exp) { totalExperience = exp; }

    @Override
    public int getExpToLevel() { return level >= 30 ? 112 + (level - 30) * 9 : level >= 15 ? 37 + (level - 15) * 5 : 7 + level * 2; }

    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int value) { foodLevel = value; }
    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean flight) {
        if (flying && !flight) flying = false;
        allowFlight = flight;
    }

    @Override
    public void setGameMode(GameMode mode) {
        super.setGameMode(mode);
        // Spectator mode allows flight here but leaves flying as it was, whereas the server also
        // sets a spectator flying.
        boolean flies = mode == GameMode.CREATIVE || mode == GameMode.SPECTATOR;
        allowFlight = flies;
        if (!flies) flying = false;
    }

    /**
     * Only records the UUID; the server also removes the hidden player from this client's tab list
     * and entity tracking.
     */
    public void hidePlayer(Player player) { hidden.add(player.getUniqueId()); }
    public void showPlayer(Player player) { hidden.remove(player.getUniqueId()); }
    public boolean canSee(Player player) { return !hidden.contains(player.getUniqueId()); }
    public boolean isFlying() { return flying; }

    public void setFlying(boolean value) {
        if (!allowFlight && value) throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        flying = value;
    }

    public void setFlySpeed(float value) throws IllegalArgumentException {
        // Same range as CraftBukkit, but a value below -1 is reported as "too high" here, where
        // CraftBukkit says "too low"; the speed is only stored, not sent to the client.
        if (value < -1 || value > 1) throw new IllegalArgumentException(value + " is too high");
        flySpeed = value;
    }

    public void setWalkSpeed(float value) throws IllegalArgumentException {
        if (value < -1 || value > 1) throw new IllegalArgumentException(value + " is too high");
        walkSpeed = value;
    }


    public void setHealthScale(double scale) throws IllegalArgumentException {
        if (scale <= 0) throw new IllegalArgumentException("Must be greater than 0");
        healthScale = scale;
        healthScaled = true;
    }

    public Entity getSpectatorTarget() { return spectatorTarget; }
    public void setSpectatorTarget(Entity entity) { spectatorTarget = entity; }
    public void sendTitle(String title, String subtitle) { sendTitle(title, subtitle, 10, 70, 20); }

    /**
     * The fadeIn, stay and fadeOut values are ignored and the texts are only recorded and printed,
     * whereas the server passes the timings to the client's title display.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        if (title != null) receive("(title) " + title, "(title) " + title);
        if (subtitle != null && !subtitle.isEmpty()) receive("(subtitle) " + subtitle, "(subtitle) " + subtitle);
    }


    public void sendActionBar(String message) {
        if (message != null) receive("(action bar) " + message, "(action bar) " + message);
    }

    public void setPlayerListHeaderFooter(BaseComponent[] header, BaseComponent[] footer) {
        setPlayerListHeaderFooter(header == null ? null : BaseComponent.toLegacyText(header), footer == null ? null : BaseComponent.toLegacyText(footer));
    }

    public void setPlayerListHeaderFooter(BaseComponent header, BaseComponent footer) {
        setPlayerListHeaderFooter(header == null ? null : header.toLegacyText(), footer == null ? null : footer.toLegacyText());
    }

    public void setPlayerListHeaderFooter(String header, String footer) {
        listHeader = header;
        listFooter = footer;
        String shown = "(tab list) " + (header == null ? "" : header) + " | " + (footer == null ? "" : footer);
        receive(shown, shown);
    }

    /**
     * Has an empty body here, whereas the server checks the channel and sends the bytes to the
     * client as a custom payload.
     */
    public void sendPluginMessage(Plugin source, String channel, byte[] message) { }
    public int getPing() { return 0; }
    public com.destroystokyo.paper.profile.PlayerProfile getPlayerProfile() { return new com.destroystokyo.paper.profile.CraftPlayerProfile(getUniqueId(), getName()); }
    public double getAbsorptionAmount() { throw new UnsupportedOperationException("absorption amount came after 1.8"); }
    public void hideEntity(Plugin plugin, Entity entity) { throw new UnsupportedOperationException("hiding entities came after 1.8"); }
    public void sendActionBar(net.kyori.adventure.text.Component message) { sendActionBar(net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer.legacySection().serialize(message)); }
    public Spigot spigot() { return spigot; }

    @Override
    public boolean teleport(Location location, TeleportCause cause) {
        if (dead) return false;
        Location from = getLocation();
        PlayerTeleportEvent event = new PlayerTeleportEvent(this, from, location.clone(), cause);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return false;
        // a riding player is dismounted first, as Spigot 1.8 does
        leaveVehicle();
        moveTo(event.getTo());
        if (from.getWorld() != world) Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from.getWorld()));
        return true;
    }

    // ---- OfflinePlayer ----

    public boolean isOnline() { return server.getPlayer(getUniqueId()) == this; }
    public Player getPlayer() { return this; }
    public long getFirstPlayed() { return data.getFirstPlayed(); }
    public boolean hasPlayedBefore() { return data.hasPlayedBefore(); }

    @Override
    public String toString() { return "CraftPlayer{name=" + getName() + '}'; }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    @Override
    public net.minecraft.server.v1_8_R3.EntityPlayer getHandle() { return (net.minecraft.server.v1_8_R3.EntityPlayer) super.getHandle(); }

    public com.mojang.authlib.GameProfile getProfile() { return getHandle().getProfile(); }
}
