// Stand-in for the Essentials plug-in: /nick, /spawn (3 s warm-up; the console sends the named player), /eco and /pay, /give (with the item db and item meta) and /msg, users (kept while the server runs) with balances, nicknames and vanish state, kits from kits.yml, the item db.
package com.earth2me.essentials;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import net.ess3.api.IItemDb;

public class Essentials extends JavaPlugin implements net.ess3.api.IEssentials, Listener {

    private final Map<UUID, User> users = new ConcurrentHashMap<>();
    private final ItemDb itemDb = new ItemDb();
    private Settings settings;
    private Kits kits;
    private Function<ItemStack, MetaItemStack> metaItemStackFactory = MetaItemStack::new;

    @Override
    public void onEnable() {
        getDataFolder().mkdirs();
        settings = new Settings(getConfig());
        File kitsFile = new File(getDataFolder(), "kits.yml");
        YamlConfiguration kitsConfig = YamlConfiguration.loadConfiguration(kitsFile);
        if (!kitsFile.exists()) {
            // the kit Essentials writes on its first start
            kitsConfig.set("kits.tools.delay", 10);
            kitsConfig.set("kits.tools.items", List.of("stone_sword 1", "stone_shovel 1", "stone_pickaxe 1", "stone_axe 1"));
        }
        kits = new Kits(kitsConfig);
        Bukkit.getPluginManager().registerEvents(this, this);
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("nick") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                // Op status gates /nick in this stub, as it does /eco and /give below; Essentials
                // decides these commands by permission nodes.
                if (!(sender instanceof Player) || !sender.isOp() || args.length != 1) {
                    sender.sendMessage("Usage: /nick <nickname|off>");
                    return true;
                }
                getUser((Player) sender).setNickname(args[0].equalsIgnoreCase("off") ? null : args[0]);
                sender.sendMessage("Your nickname is now " + getUser((Player) sender).getNick(false, false, false) + ".");
                return true;
            }
        });
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("spawn") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                // the console names the player it sends, at once
                Player player = sender instanceof Player ? (Player) sender : args.length == 1 ? Bukkit.getPlayerExact(args[0]) : null;
                if (player == null) {
                    sender.sendMessage("Player not found.");
                    return true;
                }
                net.ess3.api.events.UserTeleportWarmupEvent warmup = new net.ess3.api.events.UserTeleportWarmupEvent(getUser(player));
                Bukkit.getPluginManager().callEvent(warmup);
                if (warmup.isCancelled()) {
                    return true;
                }
                Runnable teleport = () -> {
                    net.ess3.api.events.UserTeleportSpawnEvent event = new net.ess3.api.events.UserTeleportSpawnEvent(getUser(player), Bukkit.getWorlds().get(0).getSpawnLocation());
                    Bukkit.getPluginManager().callEvent(event);
                    if (!event.isCancelled()) {
                        player.teleport(event.getSpawn());
                        player.sendMessage("Teleporting to spawn.");
                    }
                };
                if (warmup.isApplyCooldown() && player == sender) {
                    player.sendMessage("Teleportation will commence in 3 seconds.");
                    // 60 ticks is 3 seconds at 20 ticks per second; this stub fixes the delay,
                    // while Essentials reads it from its teleport-delay setting.
                    getServer().getScheduler().runTaskLater(Essentials.this, teleport, 60L);
                } else {
                    teleport.run();
                }
                return true;
            }
        });
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("eco") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                User user = args.length == 3 ? getUser(args[1]) : null;
                if (!sender.isOp() || user == null || !args[0].matches("give|take|set") || !args[2].matches("\\d+(\\.\\d+)?")) {
                    sender.sendMessage("Usage: /eco <give|take|set> <online player> <amount>");
                    return true;
                }
                java.math.BigDecimal amount = new java.math.BigDecimal(args[2]);
                try {
                    user.setMoney(args[0].equals("set") ? amount : args[0].equals("give") ? user.getMoney().add(amount) : user.getMoney().subtract(amount));
                } catch (net.ess3.api.MaxMoneyException e) {
                    sender.sendMessage("That would exceed the balance limit.");
                    return true;
                }
                sender.sendMessage(user.getName() + " now has $" + user.getMoney().toPlainString() + ".");
                return true;
            }
        });
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("pay") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                Player target = args.length == 2 ? Bukkit.getPlayerExact(args[0]) : null;
                if (!(sender instanceof Player) || target == null || target == sender || !args[1].matches("\\d+(\\.\\d+)?")) {
                    sender.sendMessage("Usage: /pay <online player> <amount>");
                    return true;
                }
                User from = getUser((Player) sender);
                User to = getUser(target);
                java.math.BigDecimal amount = new java.math.BigDecimal(args[1]);
                if (amount.signum() <= 0 || from.getMoney().compareTo(amount) < 0) {
                    sender.sendMessage("You do not have sufficient funds.");
                    return true;
                }
                try {
                    to.setMoney(to.getMoney().add(amount));
                    from.setMoney(from.getMoney().subtract(amount));
                } catch (net.ess3.api.MaxMoneyException e) {
                    sender.sendMessage("That would exceed the balance limit.");
                    return true;
                }
                // one event for each side of the payment
                Bukkit.getPluginManager().callEvent(new net.ess3.api.events.UserPayActionEvent((Player) sender, to, amount, net.ess3.api.events.UserPayActionEvent.PayAction.PAID));
                Bukkit.getPluginManager().callEvent(new net.ess3.api.events.UserPayActionEvent(target, from, amount, net.ess3.api.events.UserPayActionEvent.PayAction.RECEIVED));
                sender.sendMessage("$" + amount.toPlainString() + " has been sent to " + target.getName() + ".");
                target.sendMessage("$" + amount.toPlainString() + " has been received from " + sender.getName() + ".");
                return true;
            }
        });
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("give") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                Player target = args.length > 1 ? Bukkit.getPlayerExact(args[0]) : null;
                if (!sender.isOp() || target == null || (args.length > 2 && !args[2].matches("\\d+"))) {
                    sender.sendMessage("Usage: /give <player> <item|numeric> [amount [itemmeta...]]");
                    return true;
                }
                ItemStack stack;
                try {
                    stack = itemDb.get(args[1]);
                    stack.setAmount(args.length > 2 ? Integer.parseInt(args[2]) : settings.getDefaultStackSize() > 0 ? settings.getDefaultStackSize() : stack.getMaxStackSize());
                    // the item meta after the amount, as in kits: "name:My_Sword", "sharpness:3"
                    MetaItemStack meta = metaItemStackFactory.apply(stack);
                    meta.parseStringMeta(new CommandSource(sender), settings.allowUnsafeEnchantments(), args, 3, Essentials.this);
                    stack = meta.getItemStack();
                } catch (Exception e) {
                    sender.sendMessage(e.getMessage());
                    return true;
                }
                sender.sendMessage("Giving " + stack.getAmount() + " of " + stack.getType().name().toLowerCase().replace('_', ' ') + " to " + target.getName() + ".");
                target.getInventory().addItem(stack);
                return true;
            }
        });
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("msg") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                Player target = args.length > 1 ? Bukkit.getPlayerExact(args[0]) : null;
                if (target == null) {
                    sender.sendMessage("Usage: /msg <to> <message>");
                    return true;
                }
                String text = String.join(" ", java.util.Arrays.copyOfRange(args, 1, args.length));
                String from = sender instanceof Player ? sender.getName() : "Console";
                sender.sendMessage("[me -> " + target.getName() + "] " + text);
                target.sendMessage("[" + from + " -> me] " + text);
                return true;
            }
        });
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) {
        getUser(event.getPlayer());
    }

    @Override
    public User getUser(Player player) {
        if (player == null) {
            return null;
        }
        User user = users.computeIfAbsent(player.getUniqueId(), id -> new User(player, this));
        user.setBase(player);
        return user;
    }

    /** Finds a known user by name, online or not. */
    public User getUser(String name) {
        // Only users seen since the server started are searched; Essentials also looks up offline
        // users stored in its user data.
        for (User user : users.values()) {
            if (user.getName().equalsIgnoreCase(name)) {
                return user;
            }
        }
        Player player = Bukkit.getPlayerExact(name);
        return player == null ? null : getUser(player);
    }

    @Override
    public List<User> getOnlineUsers() {
        List<User> online = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            online.add(getUser(player));
        }
        return online;
    }

    public List<String> getVanishedPlayers() {
        List<String> vanished = new ArrayList<>();
        for (User user : users.values()) {
            if (user.isVanished()) {
                vanished.add(user.getName());
            }
        }
        return vanished;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public IItemDb getItemDb() {
        return itemDb;
    }

    @Override
    public Kits getKits() {
        return kits;
    }

    public void setMetaItemStackFactory(Function<ItemStack, MetaItemStack> metaItemStackFactory) {
        this.metaItemStackFactory = metaItemStackFactory;
    }
}
