/*
 * Registers the adminsandbot command with a reload subcommand and two admin tools. fixbots drops
 * each loaded bot that has no armor stand tagged with the sand bot metadata key within one block
 * of its location: it deletes the bot's JSON file and removes it from the module's list. givebot
 * hands a named player a stack of bot items of a given type.
 */
package net.syneren.common.modules.modules.sandbot;

import java.util.Iterator;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataMap;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

public class SandBotModuleCommand extends ModuleCommand {
    private final SandBotModule module;

    public SandBotModuleCommand(SandBotModule module) {
        super("adminsandbot", module);
        this.module = module;
        this.registerReloadCommand();
        this.registerCommand(new SubCommand("fixbots", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                int removed = 0;
                // An explicit iterator is used so bots can be removed from the live list during
                // the loop without a ConcurrentModificationException.
                Iterator<SandBot> botIterator = module.getBots().iterator();
                while (botIterator.hasNext()) {
                    SandBot sandBot = botIterator.next();
                    Location location = sandBot.getLocation().getLocation();
                    boolean hasArmorStand = false;
                    // Searches a box extending one block in each direction around the bot's stored
                    // location.
                    for (Entity entity : location.getWorld().getNearbyEntities(location, 1, 1, 1)) {
                        if (entity instanceof ArmorStand) {
                            MetadataMap map = Metadata.getForEntity(entity).orElse(null);
                            // Stands that carry no metadata at all are skipped.
                            if (map == null) {
                                continue;
                            }
                            // The flag stays set once any tagged armor stand has been examined,
                            // even if untagged stands with metadata come after it.
                            hasArmorStand |= map.get(SandBotEntity.SANDBOT_KEY).orElse(null) != null;
                        }
                    }
                    // Bots with no tagged stand nearby lose both their file and their list entry.
                    // Their active-list entry, if any, is not touched here.
                    if (!hasArmorStand) {
                        module.deleteFile(sandBot);
                        botIterator.remove();
                        removed++;
                    }
                }
                // Any count other than 1 adds an "s", so 3 gives "3 Sand Bots have been removed."
                // and 1 gives "1 Sand Bot have been removed.".
                sender.msg(removed == 0 ? "&c&l(!)&c No Sand Bots have been removed." : "&a&l(!)&a " + removed + " Sand Bot" + (removed != 1 ? "s" : "") + " have been removed.");
            }
        });
        this.registerCommand(new SubCommand("givebot", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Both a player name and a type are required; the amount is optional.
                if (args.length < 2) {
                    sender.msg("&c&l(!)&c Please use /adminsandbot givebot <player> <type> [amount]");
                    return;
                }
                Member target = Members.getMember(args[0]);
                if (target == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }
                // If the type lookup fails, every configured type's identifiable name is listed as
                // a hint.
                SandBotType sandBotType = module.getSettings().getSandBotType(args[1]);
                if (sandBotType == null) {
                    sender.msg("&c&l(!)&c Invalid SandBot type. Available types:");
                    for (SandBotType type : module.getSettings().getTypes()) {
                        sender.msg(" &f- &7" + type.getIdentifiableName());
                    }
                    return;
                }
                int amount = 1;
                // The amount is read only when there are exactly three arguments, so extra
                // arguments leave it at 1. A non-numeric value also stays 1, and values below 1,
                // such as "-5", become 1.
                if (args.length == 3) {
                    try {
                        amount = Integer.parseInt(args[2]);
                        if (amount < 1) amount = 1;
                    } catch (NumberFormatException ignored) {

                    }
                }
                // getBotItem clamps the amount again to at least 1, and the confirmation message
                // reports the same amount.
                Util.giveItemStack(target, module.getBotItem(sandBotType, amount));
                sender.msg("&a&l(!)&a You gave " + target.getName() + " " + amount + " " + sandBotType.getName() + " Sand Bot" + (amount != 1 ? "s" : ""));
            }
        });
    }
}
