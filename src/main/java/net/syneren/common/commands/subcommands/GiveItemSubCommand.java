/*
 * Gives a player an item from an ItemModule, looked up by type name, with an optional amount. The
 * command resolves an online target, finds the GiveItem for the type and builds the stack. For
 * level items it refreshes the stack before handing it to the target. Tab completion offers the
 * module's type names for the second argument and common stack sizes for the third.
 */
package net.syneren.common.commands.subcommands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.core.item.GiveItem;
import net.syneren.common.core.item.ItemModule;
import net.syneren.common.core.item.ItemUtils;
import net.syneren.common.core.item.LevelItem;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoe;
import net.syneren.common.utils.Lang;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.StringUtil;

public class GiveItemSubCommand extends SubCommand
{

    private ItemModule<?> itemModule;

    public GiveItemSubCommand(PermissionBase base, ItemModule<?> itemModule)
    {
        super("give", base);

        this.itemModule = itemModule;
        setAliases(new String[]{"giveitem"});
        setUsage("<player> <"+getItemType()+"> [amount]");
    }

    public String getItemType()
    {
        return itemModule.getItemType();
    }

    public List<String> getTypes()
    {
        return itemModule.getTypes();
    }
    public GiveItem getItem(String type)
    {
        // Lookup is delegated to ItemUtils over the module's items; a null result means no item
        // matched the type.
        return (GiveItem) ItemUtils.getGiveItem(type, itemModule.getItems());
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args)
    {
        if (args.length < 2)
        {
            sender.msg("&e/" + label +" " + getHelpUsage());
            return;
        }

        Member target = getTarget(args[0]);
        if (target == null)
        {
            sender.msg(Lang.TARGET_NOT_ONLINE);
            return;
        }

        GiveItem item = getItem(args[1]);

        if (item == null)
        {
            sender.msg("&c&l(!)&c Can not find " + args[1] + ".");
            return;
        }

        int amount = 1;
        if (args.length > 2)
        {
            try
            {
                // An unparseable amount is ignored and the default of 1 is kept, so "give Steve
                // hoe abc" gives one item.
                amount = Integer.parseInt(args[2]);
            } catch (Exception e)
            {

            }
        }

        ItemStack giveItem = item.getItem(amount);

        // Level items get their stack rebuilt from their own state. The cast requires every
        // LevelItem reaching this line to also be a HarvesterHoe.
        if (item instanceof LevelItem)
            giveItem = ((LevelItem) item).updateItemStack(giveItem, (HarvesterHoe) item);

        sender.msg("You successfully gave " + target.getName() + " " + amount + "x " + item.getName());
        target.giveItem(giveItem);
    }

    @Override
    public List<String> onTabComplete(Sender s, String label, String[] args)
    {
        // Second argument: completes item types by case-insensitive prefix. Skipped when the
        // module returns no type list.
        if (args.length == 2 && getTypes() != null)
        {
            final String lastWord = args[args.length - 1];

            final List<String> matchedCommands = new ArrayList<>();

            for (final String type : getTypes())
            {
                if (StringUtil.startsWithIgnoreCase(type, lastWord))
                    matchedCommands.add(type);
            }

            return matchedCommands;
        }

        if (args.length == 3)
        {
            final String lastWord = args[args.length - 1];

            final List<String> matchedAmount = new ArrayList<>();

            // Third argument: suggests powers of two up to 64 by prefix, e.g. typing "1" offers 1
            // and 16.
            for (Integer levels : Arrays.asList(1, 2, 4, 8, 16, 32, 64))
            {
                final String name = String.valueOf(levels);
                if (StringUtil.startsWithIgnoreCase(name, lastWord))
                    matchedAmount.add(name);
            }

            return matchedAmount;
        }

        return null;
    }
}
