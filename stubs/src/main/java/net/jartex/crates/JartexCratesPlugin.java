// Stand-in for the crates plug-in: crates from crates.yml; /crate give and /crates givekey|giveall hand out keys (virtual ones kept by the main plug-in), right-clicking with a key opens its crate (a listener may re-roll a reward or add lucky extras).
package net.jartex.crates;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

import launcher.MainPlugin;
import net.jartex.crates.events.PlayerCrateLuckyEvent;
import net.jartex.crates.events.PlayerCrateOpenedEvent;
import net.jartex.crates.events.PlayerCrateRewardEvent;
import net.jartex.crates.events.PlayerPreCrateRewardEvent;
import net.jartex.crates.events.PlayerPreRerollEvent;
import net.jartex.crates.object.Crate;
import net.jartex.crates.object.CrateItem;

public class JartexCratesPlugin extends JavaPlugin implements Listener {

    private static JartexCratesPlugin plugin;

    private final Map<String, Crate> crates = new ConcurrentHashMap<>();

    public static JartexCratesPlugin getPlugin() {
        return plugin;
    }

    @Override
    public void onLoad() {
        plugin = this;
    }

    /**
     * crates.&lt;name&gt;.key: {material, name}; crates.&lt;name&gt;.rewards.&lt;reward&gt;: {material, amount, max-rewards}
     */
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("crate") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                giveKeys(sender, args);
                return true;
            }
        });
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("crates") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                crates(sender, args);
                return true;
            }
        });
        File file = new File(getDataFolder(), "crates.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        if (!file.exists()) {
            // a crate to open when none is set up
            config.set("crates.vote.rewards.diamond.material", "DIAMOND");
        }
        ConfigurationSection section = config.getConfigurationSection("crates");
        if (section == null) {
            return;
        }
        for (String name : section.getKeys(false)) {
            ItemStack key = item(section.getConfigurationSection(name + ".key"), Material.TRIPWIRE_HOOK, "&e&l" + name + " Key");
            List<CrateItem> rewards = new ArrayList<>();
            ConfigurationSection rewardSection = section.getConfigurationSection(name + ".rewards");
            if (rewardSection != null) {
                for (String reward : rewardSection.getKeys(false)) {
                    rewards.add(new CrateItem(reward, item(rewardSection.getConfigurationSection(reward), Material.STONE, null),
                            rewardSection.getInt(reward + ".max-rewards", -1)));
                }
            }
            crates.put(name.toLowerCase(), new Crate(name, key, rewards));
        }
    }

    private static ItemStack item(ConfigurationSection section, Material fallback, String fallbackName) {
        Material material = section == null ? fallback : Material.matchMaterial(section.getString("material", fallback.name()));
        ItemStack stack = new ItemStack(material == null ? fallback : material, section == null ? 1 : section.getInt("amount", 1));
        String name = section == null ? fallbackName : section.getString("name", fallbackName);
        if (name != null) {
            ItemMeta meta = stack.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', name));
            stack.setItemMeta(meta);
        }
        return stack;
    }

    public Crate getCrateByName(String name) {
        return name == null ? null : crates.get(name.toLowerCase());
    }

    /** crate give &lt;player&gt; &lt;crate&gt; [amount] */
    private void giveKeys(CommandSender sender, String[] args) {
        Player player = args.length >= 3 && args[0].equalsIgnoreCase("give") && sender.isOp() ? Bukkit.getPlayerExact(args[1]) : null;
        Crate crate = player == null ? null : getCrateByName(args[2]);
        if (crate == null) {
            sender.sendMessage("Usage: /crate give <player> <crate> [amount]");
            return;
        }
        int amount = 1;
        try {
            amount = args.length > 3 ? Integer.parseInt(args[3]) : 1;
        } catch (NumberFormatException ignored) {
        }
        giveKey(player, crate, amount);
    }

    private static void giveKey(Player player, Crate crate, int amount) {
        player.getInventory().addItem(crate.getKey(amount));
        player.sendMessage(ChatColor.YELLOW + "You received " + amount + " " + crate.getName() + " key(s).");
    }

    /**
     * crates givekey &lt;player&gt; &lt;crate&gt; [amount] [virtual]; crates giveall &lt;crate&gt; [amount] [virtual]: a virtual key is
     * kept with the player's data in the main plug-in (its VirtualCrateMember), so an offline player gets it too.
     */
    private void crates(CommandSender sender, String[] args) {
        boolean all = args.length >= 2 && args[0].equalsIgnoreCase("giveall");
        int at = all ? 2 : 3;
        Crate crate = !sender.isOp() ? null : all ? getCrateByName(args[1]) : args.length >= 3 && args[0].equalsIgnoreCase("givekey") ? getCrateByName(args[2]) : null;
        if (crate == null || args.length > at && !args[at].matches("\\d+")) {
            sender.sendMessage("Usage: /crates givekey <player> <crate> [amount] [virtual] | giveall <crate> [amount] [virtual]");
            return;
        }
        int amount = args.length > at ? Integer.parseInt(args[at]) : 1;
        boolean virtual = args.length > at + 1 && args[at + 1].equalsIgnoreCase("virtual");
        List<String> names = new ArrayList<>();
        if (all) {
            Bukkit.getOnlinePlayers().forEach(player -> names.add(player.getName()));
        } else {
            names.add(args[1]);
        }
        for (String name : names) {
            Player player = Bukkit.getPlayerExact(name);
            if (virtual) {
                giveVirtualKey(sender, name, crate, amount);
            } else if (player != null) {
                giveKey(player, crate, amount);
            } else {
                sender.sendMessage(name + " is not online.");
            }
        }
    }

    private static void giveVirtualKey(CommandSender sender, String name, Crate crate, int amount) {
        try {
            MainPlugin.call(MainPlugin.type("net.syneren.common.member.Members"), "getOfflinePlayer", name,
                    MainPlugin.type("net.syneren.common.modules.modules.virtualcrate.VirtualCrateMember"), (Consumer<Object>) member -> {
                        if (member == null) {
                            sender.sendMessage("No player " + name + ".");
                            return;
                        }
                        try {
                            MainPlugin.call(member, "addKeys", crate.getName(), amount);
                            Player player = Bukkit.getPlayerExact(name);
                            if (player != null) {
                                player.sendMessage(ChatColor.YELLOW + "You received " + amount + " " + crate.getName() + " virtual key(s); you have "
                                        + MainPlugin.call(member, "getCurrentKeys", crate.getName()) + ".");
                            }
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Right-clicking with a crate's key uses one key and draws one reward (more if a listener sets more). */
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getItem() == null) {
            return;
        }
        Crate crate = null;
        for (Crate candidate : crates.values()) {
            if (candidate.getKey().isSimilar(event.getItem())) {
                crate = candidate;
            }
        }
        if (crate == null || crate.getItems().isEmpty()) {
            return;
        }
        event.setCancelled(true);
        Player player = event.getPlayer();
        PlayerPreCrateRewardEvent pre = new PlayerPreCrateRewardEvent(player, crate, 1);
        Bukkit.getPluginManager().callEvent(pre);
        if (pre.isCancelled()) {
            return;
        }
        ItemStack hand = event.getItem();
        if (hand.getAmount() > 1) {
            hand.setAmount(hand.getAmount() - 1);
            player.setItemInHand(hand);
        } else {
            player.setItemInHand(null);
        }
        Random random = new Random();
        List<CrateItem> won = new ArrayList<>();
        for (int i = 0; i < pre.getRewards(); i++) {
            CrateItem item = crate.getItems().get(random.nextInt(crate.getItems().size()));
            PlayerPreRerollEvent reroll = new PlayerPreRerollEvent(player, crate, false);
            Bukkit.getPluginManager().callEvent(reroll);
            if (reroll.isReroll()) {
                item = crate.getItems().get(random.nextInt(crate.getItems().size()));
                player.sendMessage(ChatColor.YELLOW + "Your " + crate.getName() + " crate reward was re-rolled.");
            }
            won.add(item);
            Bukkit.getPluginManager().callEvent(new PlayerCrateRewardEvent(player, crate, item));
            player.getInventory().addItem(item.getItem());
            player.sendMessage(ChatColor.GREEN + "You won " + item.getName() + " from the " + crate.getName() + " crate!");
        }
        if (won.size() > 1) {
            // rewards beyond the first are the lucky extras
            Bukkit.getPluginManager().callEvent(new PlayerCrateLuckyEvent(player, crate, won.subList(1, won.size())));
        }
        Bukkit.getPluginManager().callEvent(new PlayerCrateOpenedEvent(player, crate, won.toArray(new CrateItem[0])));
    }
}
