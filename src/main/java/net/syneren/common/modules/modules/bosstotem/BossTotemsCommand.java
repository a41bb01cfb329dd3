/*
 * Handles /admintotems give <player> <type> [amount], which puts copies of a boss totem item into
 * an online player's inventory. Player commands are routed to the console handler, so both kinds
 * of sender go through the same checks. The checks run in order: argument count, totem type,
 * amount, then whether the player is online. The first failure sends a message and stops.
 */
package net.syneren.common.modules.modules.bosstotem;

import java.util.UUID;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.item.ItemBuilder;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class BossTotemsCommand extends Command<Member> {

    public BossTotemsCommand() {
        super("admintotems");
        this.setPermission("admintotems");
    }

    @Override
    public boolean onConsoleCommand(final Sender s, final String label, final String[] args) {
        // Three arguments keep the default amount of 1, and a fourth sets it; any other count,
        // including none, prints the usage line.
        if (args.length != 3 && args.length != 4) {
            s.msg("&c&l(!) &cUse &7/admintotems give <player> <type> [amount]");
            return true;
        }

        // Only the give subcommand does anything; any other first word falls through to the final
        // return with no message.
        if (args[0].equalsIgnoreCase("give")) {
            final Player player;
            // Player names are at most 16 characters, anything longer is treated as a UUID
            if (args[1].length() > 16) {
                player = Bukkit.getPlayer(UUID.fromString(args[1]));
            } else {
                player = Bukkit.getPlayer(args[1]);
            }

            final BossTotem totem;
            int amount = 1;

            try {
                // The type is upper-cased before lookup, so it matches regardless of case. On any
                // exception the sender gets the internal names from BossTotem.CACHE, joined by
                // commas.
                totem = BossTotem.valueOf(args[2].toUpperCase());
            } catch (final Exception e) {
                s.msg("&c&l(!) &cNot a valid totem type, use; &7" + StringUtils.join(BossTotem.CACHE.stream().map(BossTotem::getInternalName).toArray(), ", "));
                return true;
            }

            try {
                if (args.length == 4)
                    amount = Integer.parseInt(args[3]);
            } catch (final NumberFormatException e) {
                s.msg("&c&l(!) &7" + args[3] + " is not a number");
                return true;
            }

            // The player is looked up earlier, but this check comes after type and amount parsing,
            // so a bad type or amount is reported even for an offline player.
            if (player == null) {
                s.msg("&c&l(!) &7" + args[1] + " is not online");
                return true;
            }

            s.msg(String.format("&a&l(!) &aGiven %s %s totem(s) to %s.", amount, totem.getInternalName().toLowerCase(), player.getName()));
            // ItemBuilder works on a clone, not on the item returned by getItem(), so setting the
            // amount leaves that item's own count alone.
            player.getInventory().addItem(new ItemBuilder(totem.getItem().clone()).setAmount(amount).toItemStack());
            return true;
        }

        return true;
    }

    @Override
    public void onPlayerCommand(final Member member, final String label, final String[] args) {
        // Member is passed as the Sender, so players get exactly the console behaviour and
        // messages.
        this.onConsoleCommand(member, label, args);
    }
}
