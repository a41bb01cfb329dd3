/*
 * Implements the infinitebucket command, with aliases infinitybucket and infbucket, which gives an
 * infinite bucket to an online player. Players and console share the console handler. Usage is
 * give <player> <type>, where type names an InfiniteBucketType in any case. Help or no arguments
 * prints usage, and other single words print an error.
 */
package net.syneren.common.modules.modules.specials.infinitebucket;

import java.util.Arrays;
import java.util.Locale;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

import org.bukkit.inventory.ItemStack;

public class InfiniteBucketCommand extends Command {

    private final InfiniteBucket module;

    public InfiniteBucketCommand(InfiniteBucket module) {
        super("infinitebucket");
        this.module = module;
        setAliases(Arrays.asList("infinitybucket", "infbucket"));
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        onConsoleCommand(member, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {

        // Two arguments, or four and more, fall through and return true with no message.
        if (args.length <= 1) {
            if (args.length == 0) {
                help(s, label);
            } else if (args[0].equalsIgnoreCase("help")) {
                help(s, label);
            } else {
                error(s, label);
            }

        } else if (args.length == 3) {
            if (args[0].equalsIgnoreCase("give")) {
                Member target = getTarget(args[1]);

                if (target == null) {
                    s.msg("&c&l(!)&c Player is currently offline.");
                    return true;
                }

                InfiniteBucketType type;

                try {
                    // Upper-cased with the root locale so that water and Water both resolve to
                    // WATER, whatever the server's default locale is.
                    type = InfiniteBucketType.valueOf(args[2].toUpperCase(Locale.ROOT));

                    ItemStack bucket = module.getItem(type);

                    target.giveItem(bucket);
                    target.msg("&a&l(!)&a InfiniteBucket has been added to your inventory.");
                } catch (IllegalArgumentException e) {
                    s.msg("&c&l(!)&c Invalid type! Please define water or lava.");
                    return true;
                }

            } else {
                error(s, label);
            }
        }
        return true;
    }

    private void help(Sender s, String label) {
        s.msg("&c/" + label + " give <player> <water|lava> &7Give players infinite buckets.");
    }

    private void error(Sender s, String label) {
        s.msg("&cThis is an invalid command. Please use /" + label + " help for more information.");
    }
}
