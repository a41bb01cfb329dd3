/*
 * Player command, also reachable under several aliases, that shows the member's infinite chest
 * token balance and names the store from the core type.
 */
package net.syneren.common.modules.modules.infinitechest.command;

import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestMember;

public class InfiniteChestCommand extends Command<InfiniteChestMember> {

    public InfiniteChestCommand() {
        super("infinitechest");

        // Passes null as the permission and adds aliases covering chest and token spellings, so
        // all of them route to `onPlayerCommand`.
        setPermission(null);
        setAliases(Arrays.asList("infinitechests", "ichest", "ichests", "ichesttoken", "ichesttokens", "infinitechesttoken", "infinitechesttokens"));
    }

    @Override
    public void onPlayerCommand(InfiniteChestMember target, String label, String[] args) {
        target.msg("&e&l(!)&e Infinite Chest Tokens: " + target.getInfiniteChestTokens());
        target.msg("&8► &7Get your infinite chest tokens today at &6" + Core.getType().getStore() + ".");
    }
}
