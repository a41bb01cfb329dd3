// Stands in for the Minecraft server's implementation (CraftBukkit): the running server.
package org.bukkit.craftbukkit.v1_8_R3;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.craftbukkit.v1_8_R3.command.CraftConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.v1_8_R3.scheduler.CraftScheduler;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.SimpleServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.plugin.messaging.StandardMessenger;
import org.bukkit.scheduler.BukkitScheduler;

public final class CraftServer implements Server {
    private final SimpleCommandMap commandMap;
    private final SimplePluginManager pluginManager;
    private final CraftScheduler scheduler = new CraftScheduler();
    private final ServicesManager servicesManager = new SimpleServicesManager();
    private final Messenger messenger = new StandardMessenger();
    private final Map<UUID, CraftPlayer> players = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<UUID, CraftOfflinePlayer> offlinePlayers = new ConcurrentHashMap<>();
    private final Set<UUID> operators = ConcurrentHashMap.newKeySet();
    private final Set<UUID> whitelist = ConcurrentHashMap.newKeySet();
    private final List<World> worlds = new ArrayList<>();
    private final Logger logger = Logger.getLogger("Minecraft");
    private final ConsoleCommandSender console = new CraftConsoleCommandSender(this);
    private volatile Consumer<String> output = System.out::println;
    private volatile Thread primaryThread = Thread.currentThread();
    private volatile boolean whitelisted, stopping;
    private int currentTick;
    private long lastTickNanos;
    private double tps = 20;
    /**
     * All three figures are one smoothed rate, whereas Spigot reports separate one, five and
     * fifteen minute averages.
     */
    private final Spigot spigot = new Spigot() {
        @Override
        public double[] getTPS() { return new double[] {tps, tps, tps}; }
    };

    public CraftServer() {
        commandMap = new SimpleCommandMap(this);
        pluginManager = new SimplePluginManager(this, commandMap);
        logger.setUseParentHandlers(false);
        for (Handler handler : logger.getHandlers()) logger.removeHandler(handler);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                String message = record.getMessage();
                if (record.getParameters() != null) message = java.text.MessageFormat.format(message, record.getParameters());
                String name = record.getLoggerName();
                String prefix = name == null || name.equals("Minecraft") || name.isEmpty() ? "" : "[" + name + "] ";
                print("[server] " + prefix + ChatColor.stripColor(message));
                if (record.getThrown() != null) {
                    print("[server] " + record.getThrown());
                    record.getThrown().printStackTrace();
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        worlds.add(new CraftWorld(this, "world", World.Environment.NORMAL));
        // the other worlds, named in the setting server.worlds (comma-separated)
        for (String name : System.getProperty("server.worlds", "").split(",")) {
            if (!name.trim().isEmpty()) worlds.add(new CraftWorld(this, name.trim(), World.Environment.NORMAL));
        }
    }

    // ---- stand-in members used by the launcher and the tests ----

    public CraftPlayer addPlayer(String name) {
        return addPlayer(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
    }

    /** A player logging in with the given UUID (the name's offline UUID, or a spoofed one). */
    public CraftPlayer addPlayer(String name, UUID uuid) {
        CraftPlayer online = (CraftPlayer) getPlayerExact(name);
        if (online != null) return online;
        CraftOfflinePlayer data = offlinePlayers.computeIfAbsent(uuid, id -> new CraftOfflinePlayer(this, id, name));
        CraftPlayer player = new CraftPlayer(this, (CraftWorld) worlds.get(0), uuid, name, data);
        players.put(uuid, player);
        player.getWorld().addEntity(player);
        // a player who played before comes back where they left
        if (data.getLastLocation() != null) player.moveTo(data.getLastLocation());
        // the chunks around a player are loaded
        player.loadChunksAround();
        data.joined(name);
        return player;
    }

    public void removePlayer(Player player) {
        players.remove(player.getUniqueId());
        ((CraftPlayer) player).getWorld().removeEntity((CraftPlayer) player);
        CraftOfflinePlayer data = offlinePlayers.get(player.getUniqueId());
        if (data != null) data.left(player.getLocation());
    }

    public int getCurrentTick() { return currentTick; }

    public void tick() {
        // The primary thread becomes whichever thread last called tick, so isPrimaryThread follows
        // that caller instead of one fixed server thread.
        primaryThread = Thread.currentThread();
        long now = System.nanoTime();
        if (lastTickNanos != 0) tps = Math.min(20, tps * 0.95 + 1e9 / Math.max(1, now - lastTickNanos) * 0.05);
        lastTickNanos = now;
        currentTick++;
        scheduler.mainThreadHeartbeat(currentTick);
        for (World world : worlds) ((CraftWorld) world).tickEntities();
    }

    public void setOutput(Consumer<String> output) { this.output = output; }

    public void print(String line) { output.accept(line); }//keep

    /** A player's message as printed: colour codes stripped, or kept with -Dlauncher.colour-codes=true. */
    public String shown(String text) { return Boolean.getBoolean("launcher.colour-codes") ? text : ChatColor.stripColor(text); }//keep

    public boolean isOperator(UUID uuid) { return operators.contains(uuid); }//keep

    public void setOperator(UUID uuid, boolean op) {//keep
        if (op) operators.add(uuid);
        else operators.remove(uuid);
    }

    public boolean isWhitelisted(UUID uuid) { return whitelist.contains(uuid); }//keep

    public void setWhitelisted(UUID uuid, boolean value) {//keep
        if (value) whitelist.add(uuid);
        else whitelist.remove(uuid);
    }

    public SimpleCommandMap getCommandMap() { return commandMap; }//keep

    /** True once the server was told to stop (restart); the launcher then ends its run. */
    public boolean isStopping() { return stopping; }

    // ---- Server ----

    public String getName() { return "CraftBukkit"; }
    /**
     * These are fixed strings here, while CraftBukkit builds its version text from the running
     * build.
     */
    public String getVersion() { return "git-Stand-in (MC: 1.8.8)"; }
    public String getBukkitVersion() { return "1.8.8-R0.1-SNAPSHOT"; }

    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (players) {
            return Collections.unmodifiableList(new ArrayList<>(players.values()));
        }
    }

    /**
     * Player limit, port, address and server name are fixed here, where CraftBukkit takes them
     * from server.properties.
     */
    public int getMaxPlayers() { return 100; }
    public int getPort() { return 25565; }
    public String getIp() { return ""; }
    public String getServerName() { return "Unknown Server"; }
    public boolean hasWhitelist() { return whitelisted; }

    public Set<OfflinePlayer> getWhitelistedPlayers() {
        Set<OfflinePlayer> result = new LinkedHashSet<>();
        for (UUID uuid : whitelist) result.add(getOfflinePlayer(uuid));
        return result;
    }

    public int broadcastMessage(String message) {
        // Every online player and the console get the message, and only players are counted;
        // CraftBukkit sends to the senders subscribed to the users' broadcast permission and
        // counts the console too.
        int count = 0;
        for (Player player : getOnlinePlayers()) {
            player.sendMessage(message);
            count++;
        }
        console.sendMessage(message);
        return count;
    }

    public int broadcast(String message, String permission) {
        int count = 0;
        for (Player player : getOnlinePlayers()) {
            if (player.hasPermission(permission)) {
                player.sendMessage(message);
                count++;
            }
        }
        // The console gets the message even without the permission and is never counted, and
        // players are checked with hasPermission alone, not through permission subscriptions as in
        // CraftBukkit.
        console.sendMessage(message);
        return count;
    }

    public Player getPlayer(String name) {
        Player found = getPlayerExact(name);
        if (found != null) return found;
        String lowerName = name.toLowerCase(Locale.ROOT);
        int delta = Integer.MAX_VALUE;
        for (Player player : getOnlinePlayers()) {
            if (player.getName().toLowerCase(Locale.ROOT).startsWith(lowerName)) {
                int curDelta = player.getName().length() - lowerName.length();
                if (curDelta < delta) {
                    found = player;
                    delta = curDelta;
                }
                if (curDelta == 0) break;
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        for (Player player : getOnlinePlayers()) if (player.getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public List<Player> matchPlayer(String partialName) {
        List<Player> matched = new ArrayList<>();
        for (Player player : getOnlinePlayers()) {
            if (partialName.equalsIgnoreCase(player.getName())) {
                matched.clear();
                matched.add(player);
                break;
            }
            if (player.getName().toLowerCase(Locale.ROOT).contains(partialName.toLowerCase(Locale.ROOT))) matched.add(player);
        }
        return matched;
    }

    public Player getPlayer(UUID id) { return players.get(id); }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ServicesManager getServicesManager() { return servicesManager; }
    public List<World> getWorlds() { return new ArrayList<>(worlds); }

    public World getWorld(String name) {
        for (World world : worlds) if (world.getName().equalsIgnoreCase(name)) return world;
        return null;
    }

    public World getWorld(UUID uid) {
        for (World world : worlds) if (world.getUID().equals(uid)) return world;
        return null;
    }

    public Logger getLogger() { return logger; }

    public PluginCommand getPluginCommand(String name) {
        org.bukkit.command.Command command = commandMap.getCommand(name);
        return command instanceof PluginCommand ? (PluginCommand) command : null;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException {
        if (commandMap.dispatch(sender, commandLine)) return true;
        String[] args = commandLine.trim().split(" +");
        // the server's own op and deop commands
        if ((args[0].equals("op") || args[0].equals("deop")) && args.length > 1 && sender.isOp()) {
            getOfflinePlayer(args[1]).setOp(args[0].equals("op"));
            sender.sendMessage((args[0].equals("op") ? "Made " : "Un-made ") + args[1] + " a server operator");
            return true;
        }
        // the server's own kick command
        if (args[0].equals("kick") && args.length > 1 && sender.isOp() && getPlayerExact(args[1]) != null) {
            getPlayerExact(args[1]).kickPlayer(args.length > 2 ? commandLine.trim().split(" +", 3)[2] : "Kicked by an operator.");
            sender.sendMessage("Kicked " + args[1]);
            return true;
        }
        // the server's own whitelist on|off
        if (args[0].equals("whitelist") && args.length > 1 && (args[1].equals("on") || args[1].equals("off")) && sender.isOp()) {
            whitelisted = args[1].equals("on");
            sender.sendMessage("Turned " + args[1] + " the whitelist");
            return true;
        }
        // Polar's sendtoserver <player> <server> <world> <x> <y> <z> [yaw pitch]: the network here is this one server
        if (args[0].equals("sendtoserver") && args.length > 6 && getPlayerExact(args[1]) != null && getWorld(args[3]) != null) {
            getPlayerExact(args[1]).teleport(new Location(getWorld(args[3]), Double.parseDouble(args[4]), Double.parseDouble(args[5]), Double.parseDouble(args[6]),
                    args.length > 8 ? Float.parseFloat(args[7]) : 0, args.length > 8 ? Float.parseFloat(args[8]) : 0));
            return true;
        }
        // the console's broadcast (Essentials' command), save-all, and Spigot's restart: with no restart script here the server stops
        if (args[0].equals("broadcast") && args.length > 1 && sender.isOp()) {
            broadcastMessage("[Broadcast] " + ChatColor.translateAlternateColorCodes('&', commandLine.trim().split(" +", 2)[1]));
            return true;
        }
        if (args[0].equals("save-all") && sender.isOp()) {
            for (World world : worlds) world.save();
            sender.sendMessage("Saved the world");
            return true;
        }
        if (args[0].equals("restart") && sender.isOp()) {
            logger.info("Restarting: there is no restart script, stopping the server");
            for (Player player : getOnlinePlayers()) player.kickPlayer("Server is restarting");
            // Only this flag is set and the server goes on until the launcher reads isStopping,
            // whereas Spigot's restart shuts the server down itself.
            stopping = true;
            return true;
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        Player online = getPlayerExact(name);
        if (online != null) return online;
        for (CraftOfflinePlayer player : offlinePlayers.values()) if (name.equalsIgnoreCase(player.getName())) return player;
        // A name seen nowhere always gets the offline-mode UUID; CraftBukkit first asks its
        // profile cache, which can look the name up with Mojang's service.
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        return offlinePlayers.computeIfAbsent(uuid, id -> new CraftOfflinePlayer(this, id, name));
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player online = getPlayer(id);
        if (online != null) return online;
        return offlinePlayers.computeIfAbsent(id, uuid -> new CraftOfflinePlayer(this, uuid, null));
    }

    public OfflinePlayer[] getOfflinePlayers() {
        List<OfflinePlayer> result = new ArrayList<>();
        // Only players who joined during this run are listed, since nothing is read from disk as
        // CraftBukkit does with its saved player data.
        for (CraftOfflinePlayer player : offlinePlayers.values()) if (player.known()) result.add(player);
        return result.toArray(new OfflinePlayer[0]);
    }

    public Set<OfflinePlayer> getOperators() {
        Set<OfflinePlayer> result = new LinkedHashSet<>();
        for (UUID uuid : operators) result.add(getOfflinePlayer(uuid));
        return result;
    }

    public ConsoleCommandSender getConsoleSender() { return console; }
    public Messenger getMessenger() { return messenger; }
    public Inventory createInventory(InventoryHolder owner, InventoryType type) { return createInventory(owner, type, type.getDefaultTitle()); }
    public Inventory createInventory(InventoryHolder owner, InventoryType type, String title) {
        return type == InventoryType.ENCHANTING ? new org.bukkit.craftbukkit.v1_8_R3.inventory.CraftInventoryEnchanting(owner, title) : new CraftInventoryCustom(owner, type, title);
    }
    public Inventory createInventory(InventoryHolder owner, int size) { return new CraftInventoryCustom(owner, size); }
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new CraftInventoryCustom(owner, size, title); }
    public ItemFactory getItemFactory() { return CraftItemFactory.instance(); }
    public boolean isPrimaryThread() { return Thread.currentThread() == primaryThread; }

    public void shutdown() {
        logger.info("Stopping server");
        // Only plugins are disabled and a line logged; players stay online and nothing stops,
        // whereas CraftBukkit's shutdown asks the server to stop.
        pluginManager.disablePlugins();
    }

    public PlayerProfile createProfile(UUID uuid) { return createProfile(uuid, null); }
    public PlayerProfile createProfile(String name) { return createProfile(null, name); }
    public PlayerProfile createProfile(UUID uuid, String name) { return new com.destroystokyo.paper.profile.CraftPlayerProfile(uuid, name); }
    public Spigot spigot() { return spigot; }

    @Override
    public String toString() { return "CraftServer{serverName=Stand-in,serverVersion=" + getVersion() + ",minecraftVersion=1.8.8}"; }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    private final net.minecraft.server.v1_8_R3.PlayerList handle = new net.minecraft.server.v1_8_R3.PlayerList(this);

    public net.minecraft.server.v1_8_R3.PlayerList getHandle() { return handle; }
}
