/*
 * Player command gamblingbar, alias gambling, that either lists the loaded gambling bar names or
 * opens the bar named by the first argument. It reads the GamblingModule's shared list, so it
 * reflects whatever the last loadConfig call produced.
 */
package net.syneren.common.modules.modules.gambling;

import com.google.common.base.Joiner;

import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

public class GamblingBarCommand extends Command<Member> {

    private final GamblingModule module;

    public GamblingBarCommand(GamblingModule module) {
        super("gamblingbar");
        addAliases("gambling");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(Member player, String label, String[] args) {
        // With no arguments the command returns silently and sends no usage message.
        if (args.length < 1) {
            return;
        }

        if (args[0].equalsIgnoreCase("list")) {
            player.msg("");
            player.msg("&e&lAvailable Gambling Bars");
            player.msg("");
            List<String> boosters = module.getGambling().stream().map(GamblingInventory::getName).collect(Collectors.toList());
            player.msg(Joiner.on(Util.color("&7, &f")).join(boosters));
            player.msg("");
            return;
        }

        // The lookup ignores case, and any first argument other than list reaches it, so a bar
        // whose name is list can never be opened here.
        GamblingInventory<?, ?> inventory = module.getByName(args[0]);
        if (inventory == null) {
            player.msg("&c&l(!)&c There is no bars with the entered name.");
            return;
        }

        inventory.open(player);
    }
}
