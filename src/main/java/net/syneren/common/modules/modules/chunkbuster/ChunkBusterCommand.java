/*
 * Lets the console give chunk buster items. "give <player> <tier> <amount>" checks the tier
 * against the configured maximum and the amount against zero, then asks the module for an item of
 * that tier, sets its stack size and hands it to the online target. "help" prints the usage. Any
 * other single word, or a four-word command not starting with give, prints an error.
 */
package net.syneren.common.modules.modules.chunkbuster;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

import org.bukkit.inventory.ItemStack;

public class ChunkBusterCommand extends ModuleCommand {
    private final ChunkBusterModule module;

    public ChunkBusterCommand(ChunkBusterModule module) {
        super("adminchunkbuster", module);
        this.module = module;
        addAliases("chunkbuster");
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {


        if(args.length == 1) {
            if(args[0].equalsIgnoreCase("help")) {
                HELP_COMMAND(s);
            } else {
                ERROR_MESSAGE(s);
            }
        } else if(args.length == 4) {
            if(args[0].equalsIgnoreCase("give")) {

                // A tier that is not a number becomes 0 and is then rejected like a literal 0.
                int tier;
                try {
                    tier = Integer.parseInt(args[2]);
                } catch(NumberFormatException e) {
                    tier = 0;
                }

                if(tier == 0 || tier > module.getSettings().getMaxTiers()) {
                    s.msg("&c&l(!)&c Invalid tier! Please enter a tier between 1 - " + module.getSettings().getMaxTiers() + ".");
                    return false;
                }

                // Starts at 0 so that an unparsable amount is caught by the check below.
                int amount = 0;
                try {
                    amount = Integer.parseInt(args[3]);
                } catch(NumberFormatException e) {
                }
                if(amount == 0) {
                    s.msg("&c&l(!)&c Invalid amount! Please enter either 1 or higher for the amount.");
                    return false;
                }

                Member target = getTarget(args[1]);
                if(target != null) {
                    ItemStack chunkBuster = module.getChunkBuster(tier);
                    // For example, "give <player> 2 16" with max-tiers 3 passes both checks and
                    // gives one stack of 16 tier-2 busters.
                    chunkBuster.setAmount(amount);
                    target.giveItem(chunkBuster);
                    target.msg("&a&l(!)&a Chunkbuster(s) have been added to your inventory and are ready for use.");
                } else {
                    s.msg("&c&l(!)&c Player is currently offline.");
                }
            } else {
                ERROR_MESSAGE(s);
            }
        }

        return true;
    }

    private void HELP_COMMAND(Sender s) {
        s.msg("&c/chunkbuster give <player> <tier> <amount> &7Give players chunk busters.");
    }

    private void ERROR_MESSAGE(Sender s) {
        s.msg("&cThis is an invalid command. Please use /chunkbuster help for more information.");
    }
}
