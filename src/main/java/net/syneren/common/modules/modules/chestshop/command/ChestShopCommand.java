/*
 * Registers the admin chest shop command and two subcommands on it. One reports how many shops the
 * module holds. The other builds an advertisement coin through the module's coin handler and hands
 * it to an online member. Each subcommand is an anonymous SubCommand bound to this command, so it
 * uses the module captured from the constructor parameter.
 */
package net.syneren.common.modules.modules.chestshop.command;

import java.util.concurrent.TimeUnit;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.chestshop.ChestShopModule;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

import org.bukkit.inventory.ItemStack;

public class ChestShopCommand extends ModuleCommand {

    /**
     * Default command for the chest shops
     *
     * @param module The module it belongs too
     */
    public ChestShopCommand(ChestShopModule module) {
        super("adminchestshop", module);

        // Register our subs
        registerCommand(new SubCommand("debug", this) {
            @Override
            public void onCommand(Sender sender, String s, String[] args) {
                sender.msg("There are " + module.getChestShops().size() + " Chest Shops loaded.");
            }
        });

        // /adminchestshop givecoin {member} {minutes}
        registerCommand(new SubCommand("givecoin", this) {
            @Override
            public void onCommand(Sender sender, String s, String[] args) {
                // Given the usage text, args[0] is the player and args[1] the minutes; with fewer
                // than two arguments the usage is shown and nothing is given.
                if(args.length < 2) {
                    sender.msg("&c&l(!)&c Please use /adminchestshop givecoin <player> <length in minutes>");
                    return;
                }

                Member member = Members.getMember(args[0]);
                if(member == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                // Get the length
                int length = Util.parseInt(args[1], 5);

                // Get the coin
                ItemStack coin = module.getChestShopCoinHandler().getCoin(TimeUnit.MINUTES.toMillis(length));

                // Give the player the coin
                Util.giveItemStack(member, coin);
                // The message echoes the parsed minutes, while the coin holds their millisecond
                // value: 30 minutes becomes TimeUnit.MINUTES.toMillis(30) = 1,800,000 ms.
                sender.msg(String.format("&a&l(!)&a You gave %s an advertisement coin with the length of %s minutes.", member.getName(), length));
            }
        });
    }
}
