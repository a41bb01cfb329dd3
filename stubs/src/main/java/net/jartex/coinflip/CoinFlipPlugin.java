// Stand-in for the coin flip plug-in: /coinflip <amount> offers a money flip, /coinflip accept <player> takes it; a coin decides.
package net.jartex.coinflip;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import net.jartex.coinflip.events.CoinFlipWonEvent;
import net.jartex.coinflip.flip.Flip;
import net.jartex.coinflip.flip.FlipGame;
import net.jartex.coinflip.flip.enums.FlipType;
import net.milkbowl.vault.economy.Economy;

public class CoinFlipPlugin extends JavaPlugin {

    private final Map<String, Flip> offers = new ConcurrentHashMap<>();
    private final Random random = new Random();

    @Override
    public void onEnable() {
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("coinflip") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (sender instanceof Player) {
                    flip((Player) sender, args);
                }
                return true;
            }
        });
    }

    private void flip(Player player, String[] args) {
        RegisteredServiceProvider<Economy> provider = getServer().getServicesManager().getRegistration(Economy.class);
        Economy economy = provider == null ? null : provider.getProvider();
        if (economy == null) {
            player.sendMessage(ChatColor.RED + "No economy.");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("accept")) {
            accept(player, args[1], economy);
        } else if (args.length == 1 && args[0].matches("\\d+")) {
            long amount = Long.parseLong(args[0]);
            if (amount <= 0 || offers.containsKey(player.getName().toLowerCase()) || !economy.withdrawPlayer(player, amount).transactionSuccess()) {
                player.sendMessage(ChatColor.RED + "You cannot offer that coin flip.");
                return;
            }
            offers.put(player.getName().toLowerCase(), new Flip(FlipType.MONEY, amount));
            Bukkit.broadcastMessage(ChatColor.YELLOW + player.getName() + " offers a coin flip of " + FlipType.MONEY.getAction().format(amount) + ".");
        } else {
            player.sendMessage(ChatColor.RED + "Usage: /coinflip <amount> | /coinflip accept <player>");
        }
    }

    /** The taker pays the same amount; the winner gets both stakes. */
    private void accept(Player player, String ownerName, Economy economy) {
        Player owner = Bukkit.getPlayerExact(ownerName);
        Flip flip = owner == null || owner == player ? null : offers.get(owner.getName().toLowerCase());
        if (flip == null || !economy.withdrawPlayer(player, flip.getAmount()).transactionSuccess()) {
            player.sendMessage(ChatColor.RED + "You cannot take that coin flip.");
            return;
        }
        offers.remove(owner.getName().toLowerCase());
        Player winner = random.nextBoolean() ? owner : player;
        economy.depositPlayer(winner, flip.getAmount() * 2);
        Bukkit.getPluginManager().callEvent(new CoinFlipWonEvent(new FlipGame(flip, owner.getName(), player.getName(), winner.getName(), (long) flip.getAmount())));
        winner.sendMessage(ChatColor.GREEN + "You won the coin flip!");
        (winner == owner ? player : owner).sendMessage(ChatColor.RED + "You lost the coin flip.");
    }
}
