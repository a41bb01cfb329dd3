/*
 * Admin command that builds an item through the Essentials item database and gives it to a named
 * online member. Arguments are the target, the item name, then an optional amount, an optional
 * durability and Essentials meta tokens. The amount comes from the arguments or from the
 * Essentials default and oversized stack settings, and meta is parsed only when more than three
 * arguments are given. The item goes into the target's inventory, unless it is full and the mail
 * delivery module is enabled, in which case it is mailed from the server.
 */
package net.syneren.common.commands.commands.cmds;

import com.earth2me.essentials.CommandSource;
import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.MetaItemStack;
import com.earth2me.essentials.utils.NumberUtil;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryModule;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class GiveItemCommand extends Command<Member> {

    private final Essentials ess;

    public GiveItemCommand() {
        super("giveitem");
        ess = EssAPI.getEss();
        setPermission("grizzly.admin");
    }


    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        onConsoleCommand(member, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        if (args.length < 2) {
            s.msg("/" + label + " <item> [amount [itemmeta..]]");
            return true;
        }
        Member target = getTarget(args[0]);
        if (target == null) {
            s.msg(Lang.TARGET_NOT_ONLINE);
            return true;
        }
        ItemStack stack;
        try {
            // Any lookup failure, not only an unknown name, is reported as item not found.
            stack = ess.getItemDb().get(args[1]);
        } catch (Exception e) {
            s.msg("Item not found.");
            return true;
        }
        try {
            // Amount and durability are both set only when both are integers; for example, "Steve
            // wool 16 14" gives 16 items with durability 14. Otherwise a positive amount is used
            // alone.
            if (args.length > 3 && NumberUtil.isInt(args[2]) && NumberUtil.isInt(args[3])) {
                stack.setAmount(Integer.parseInt(args[2]));

                stack.setDurability(Short.parseShort(args[3]));
            } else if (args.length > 2 && Integer.parseInt(args[2]) > 0) {
                stack.setAmount(Integer.parseInt(args[2]));
            } else if (ess.getSettings().getDefaultStackSize() > 0) {
                stack.setAmount(ess.getSettings().getDefaultStackSize());
            } else if ((ess.getSettings().getOversizedStackSize() > 0) && target.hasPermission("essentials.oversizedstacks")) {
                stack.setAmount(ess.getSettings().getOversizedStackSize());
            }
        } catch (final NumberFormatException e) {
            s.msg(Lang.NOT_A_NUMBER);
            return true;
        }

        MetaItemStack metaStack = EssAPI.getFactory().createMetaItemStack(stack);

        if (!metaStack.canSpawn(ess)) {
            s.msg("unableToSpawnItem.");
            return true;
        }

        if (args.length > 3) {
            // Unsafe enchantments need both the Essentials setting and the sender's permission.
            boolean allowUnsafe = ess.getSettings().allowUnsafeEnchantments();
            if (allowUnsafe) {
                if (!s.hasPermission("essentials.enchantments.allowunsafe")) {
                    allowUnsafe = false;
                }
            }
            // Meta starts after the durability when the fourth argument is a number. For example,
            // "Steve diamond_sword 1 0 sharpness:5" parses from "sharpness:5"; otherwise the
            // fourth argument is itself treated as meta.
            int metaStart = NumberUtil.isInt(args[3]) ? 4 : 3;
            if (args.length > metaStart) {
                try {
                    metaStack.parseStringMeta(new CommandSource(s), allowUnsafe, args, metaStart, ess);
                } catch (Exception e) {
                    s.msg("Error: " + e.getMessage());
                    return true;
                }
            }
            // The stack is replaced by the meta stack's item only when more than three arguments
            // were given.
            stack = metaStack.getItemStack();
        }

        if (stack.getType() == Material.AIR) {
            s.msg("cantSpawnItem.");
            return true;
        }
        MailDeliveryModule mailDeliveryModule = Core.getModuleManager().get(MailDeliveryModule.class);
        // firstEmpty returns -1 when no slot is free. A full inventory without the enabled mail
        // module still goes through giveItem, and mailed items send no confirmation to the sender.
        if (target.getInventory().firstEmpty() == -1 && mailDeliveryModule != null && mailDeliveryModule.isEnabled()) {
            mailDeliveryModule.sendItemAsServer(target, stack);
        } else {
            target.giveItem(stack);
            s.msg("Gave " + target.getName() + " " + stack.getAmount() + "x " + args[1]);
        }
        return true;

    }

    @Override
    public List<String> onTabComplete(Sender s, String label, String[] args) {
        // Completion follows the argument order: player names from the parent, then item names,
        // then a few stack amounts, then durability 0.
        if (args.length == 1) {
            return super.onTabComplete(s, label, args);
        } else if (args.length == 2) {
            return getItems();
        } else if (args.length == 3) {
            return Lists.newArrayList("1", "2", "4", "8", "16", "32", "64");
        } else if (args.length == 4) {
            return Lists.newArrayList("0");
        }
        return Collections.emptyList();
    }

    protected List<String> getItems() {
        return new ArrayList<>(ess.getItemDb().listNames());
    }

}
