/*
 * Player command "raffletickets", with the aliases raffleticket and raffle. With the argument list
 * it prints the names of all raffles in the module; any other first argument is taken as a raffle
 * name, and that raffle's menu is opened.
 */
package net.syneren.common.modules.modules.raffletickets;

import com.google.common.base.Joiner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

public class RaffleTicketsCommand extends Command<Member> {

    private final RaffleTicketsModule module;

    public RaffleTicketsCommand(RaffleTicketsModule module) {
        super("raffletickets");
        setAliases(Arrays.asList("raffleticket", "raffle"));
        this.module = module;
    }

    @Override
    public void onPlayerCommand(Member player, String label, String[] args) {
        // With no arguments the command does nothing.
        if(args.length < 1)return;

        if(args[0].equalsIgnoreCase("list")) {
            player.msg("");
            player.msg("&e&lAvailable Raffles");
            player.msg("");
            List<String> boosters = module
                    .getRaffles()
                    .stream()
                    .map(RaffleInventory::getName)
                    .collect(Collectors.toList());
            player.msg(Joiner.on(Util.color("&7, &f")).join(boosters));
            player.msg("");
        } else {
            // The name is resolved through the module's getByName. A null result sends an error
            // message and stops before anything is opened.
            RaffleInventory<?,?> inventory = module.getByName(args[0]);
            if(inventory == null) {
                player.msg("&c&l(!)&c There is raffle with the entered name.");
                return;
            }

            inventory.open(player);

        }

    }
}
