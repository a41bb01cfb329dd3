/*
 * Admin command that gives a player a boss drop or a boss's evolver item, in the form "give
 * <player> <boss> <drop|evolved> [amount]". Player and console calls share one parser. Arguments
 * are checked in order: boss type, item name, amount, then whether the target is online. The first
 * failure messages the sender and stops.
 */
package net.syneren.common.modules.modules.bosses.command;

import java.util.UUID;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.modules.modules.bosses.boss.configuration.BossConfiguration;
import net.syneren.common.modules.modules.bosses.boss.drop.BossDrop;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.utils.item.ItemBuilder;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BossGiveItem extends Command<Member> {

    public BossGiveItem() {
        super("adminbossitem");
        setPermission("adminbossitem");
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        // Only 4 or 5 arguments are accepted. With a different count the usage is shown; with the
        // right count but a first word other than "give", nothing is sent.
        if (args.length == 4 || args.length == 5) {
            if (args[0].equalsIgnoreCase("give")) {
                Player target;
                // Player names are at most 16 characters, so anything longer is parsed as a UUID.
                // A malformed UUID makes UUID.fromString throw.
                if (args[1].length() > 16) {
                    target = Bukkit.getPlayer(UUID.fromString(args[1]));
                } else {
                    target = Bukkit.getPlayer(args[1]);
                }

                BossType bossType;
                try {
                    // The boss name is upper-cased to match the enum constant; an unknown name
                    // lists every BossType.
                    bossType = BossType.valueOf(args[2].toUpperCase());
                } catch (Exception e) {
                    s.msg("&c&l(!) &cNot a valid boss type, use; &7" + StringUtils.join(BossType.CACHE, ", "));
                    return true;
                }

                BossConfiguration configuration = BossHandler.getInstance().getConfiguration().get(bossType);

                ItemStack stack = null;

                // "evolved" selects the configured evolver item. Otherwise the first drop whose
                // internal name matches, ignoring case, is used.
                if (args[3].equalsIgnoreCase("evolved")) {
                    stack = configuration.getEvolverItem();
                } else {
                    for (BossDrop drop : configuration.getDrops()) {
                        if (drop.getInternalName().equalsIgnoreCase(args[3])) {
                            stack = drop.getItem();
                            break;
                        }
                    }
                }

                if (stack == null) {
                    s.msg("&c&l(!) &cNot a valid drop, use; &7evolved, " + StringUtils.join(configuration.getDrops().stream().map(BossDrop::getInternalName).toArray(), ", "));
                    return true;
                }

                int amount = 1;
                try {
                    // The amount defaults to 1 when the fifth argument is absent.
                    if (args.length == 5) amount = Integer.parseInt(args[4]);
                } catch (NumberFormatException e) {
                    s.msg("&c&l(!) &7" + args[4] + " is not a number");
                    return true;
                }

                // Checked after the item and amount, so a typo in those is reported even for an
                // offline player.
                if (target == null) {
                    s.msg("&c&l(!) &7" + args[1] + " is not online");
                    return true;
                }

                s.msg(String.format("&a&l(!) &aGiven %s %s %s to %s.", amount, bossType.getName(), args[3], target.getName()));

                // The configured stack is cloned before its amount is set, leaving the boss
                // configuration's item unchanged.
                target.getInventory().addItem(new ItemBuilder(stack.clone()).setAmount(amount).toItemStack());
                return true;
            }
        } else {
            s.msg("&c&l(!) &cUse &7/adminbossitem give <player> <boss> <drop/\"evolved\"> [amount]");
        }

        return true;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        onConsoleCommand(member, label, args);
    }
}
