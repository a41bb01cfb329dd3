// Stand-in for the vouchers plug-in: vouchers from vouchers.yml; /voucher (or /vouchers) give hands one out, right-clicking with a voucher redeems it (runs its commands).
package net.jartex.vouchers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

import net.jartex.vouchers.event.PlayerPreVoucherRedeemEvent;
import net.jartex.vouchers.event.PlayerVoucherRedeemEvent;
import net.jartex.vouchers.voucher.Voucher;

public class JartexVouchersPlugin extends JavaPlugin implements Listener {

    private static JartexVouchersPlugin plugin;

    private final Map<String, Voucher> vouchers = new ConcurrentHashMap<>();

    public static JartexVouchersPlugin getPlugin() {
        return plugin;
    }

    @Override
    public void onLoad() {
        plugin = this;
    }

    /** vouchers.&lt;name&gt;: {material, name, lore: [...], commands: [... {player} ...]} */
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("voucher") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                give(sender, args);
                return true;
            }
        }.setAliases(java.util.Collections.singletonList("vouchers")));
        File file = new File(getDataFolder(), "vouchers.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        if (!file.exists()) {
            // vouchers to redeem when none are set up
            for (String name : new String[]{"Lordkit", "Fly", "Money"}) {
                config.set("vouchers." + name + ".commands", java.util.Collections.singletonList("eco give {player} 1000"));
            }
            config.set("vouchers.Keycrate1.commands", java.util.Collections.singletonList("crate give {player} vote 1"));
        }
        ConfigurationSection section = config.getConfigurationSection("vouchers");
        if (section == null) {
            return;
        }
        for (String name : section.getKeys(false)) {
            Material material = Material.matchMaterial(section.getString(name + ".material", "PAPER"));
            ItemStack item = new ItemStack(material == null ? Material.PAPER : material);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', section.getString(name + ".name", "&e" + name + " Voucher")));
            meta.setLore(section.getStringList(name + ".lore"));
            item.setItemMeta(meta);
            vouchers.put(name.toLowerCase(), new Voucher(name, item, section.getStringList(name + ".commands")));
        }
    }

    public Voucher getVoucher(String name) {
        return name == null ? null : vouchers.get(name.toLowerCase());
    }

    /** voucher|vouchers give &lt;player&gt; &lt;voucher&gt; [amount] */
    private void give(CommandSender sender, String[] args) {
        Player player = args.length >= 3 && args[0].equalsIgnoreCase("give") && sender.isOp() ? Bukkit.getPlayerExact(args[1]) : null;
        Voucher voucher = player == null ? null : getVoucher(args[2]);
        if (voucher == null || args.length > 3 && !args[3].matches("\\d+")) {
            sender.sendMessage("Usage: /voucher give <player> <voucher> [amount]");
            return;
        }
        ItemStack item = voucher.getItem();
        item.setAmount(args.length > 3 ? Integer.parseInt(args[3]) : 1);
        player.getInventory().addItem(item);
        player.sendMessage(ChatColor.YELLOW + "You received " + item.getAmount() + " " + voucher.getVoucher() + " voucher(s).");
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK || event.getItem() == null) {
            return;
        }
        Voucher voucher = null;
        for (Voucher candidate : vouchers.values()) {
            if (candidate.getItem().isSimilar(event.getItem())) {
                voucher = candidate;
            }
        }
        if (voucher == null) {
            return;
        }
        event.setCancelled(true);
        Player player = event.getPlayer();
        PlayerPreVoucherRedeemEvent pre = new PlayerPreVoucherRedeemEvent(player, voucher, event.getItem(), event.getClickedBlock());
        Bukkit.getPluginManager().callEvent(pre);
        if (pre.isCancelled()) {
            if (pre.getCancelMessage() != null) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', pre.getCancelMessage()));
            }
            return;
        }
        ItemStack hand = event.getItem();
        if (hand.getAmount() > 1) {
            hand.setAmount(hand.getAmount() - 1);
            player.setItemInHand(hand);
        } else {
            player.setItemInHand(null);
        }
        for (String command : voucher.getCommands()) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replace("{player}", player.getName()));
        }
        Bukkit.getPluginManager().callEvent(new PlayerVoucherRedeemEvent(player, voucher));
        if (pre.isUsedMessage()) {
            player.sendMessage(ChatColor.GREEN + "You redeemed the " + voucher.getVoucher() + " voucher.");
        }
    }
}
