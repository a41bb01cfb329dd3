/*
 * Converts every 4 sand plus 5 gunpowder in the player's inventory into one TNT for a flat fee of
 * COST. The balance is checked first. Materials are then consumed batch by batch until either one
 * runs short, and the fee is charged once after the loop.
 */
package net.syneren.common.commands.commands.nonregistered;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class TntCraftCommand extends Command
{

    public static final int COST = 1000;

    public TntCraftCommand()
    {
        super("tntcraft");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args)
    {
        PlayerInventory i = member.getInventory();

        ItemStack sand = new ItemStack(Material.SAND, 4);
        ItemStack gunpowder = new ItemStack(Material.SULPHUR, 5);
        ItemStack tnt = new ItemStack(Material.TNT, 1);

        // The balance is checked before anything is consumed, so a player below COST keeps their
        // materials.
        if (member.getBalance() < COST)
        {
            member.msg("&c&l(!)&c You need $" + Util.format((long) COST) + " to use this command");
            return;
        }
        int amount = 0;

        if (i.containsAtLeast(sand, 4) && i.containsAtLeast(gunpowder, 5))
        {
            // Each pass removes one batch and gives one TNT. For example, 9 sand and 12 gunpowder
            // give 2 TNT and leave 1 sand and 2 gunpowder.
            while (i.containsAtLeast(sand, 4) && i.containsAtLeast(gunpowder, 5))
            {
               i.removeItem(sand);
               i.removeItem(gunpowder);
               member.giveItem(tnt);
               amount++;
            }
            // The charge is COST regardless of how many TNT were made.
            member.removeMoney(COST);
            member.msg("&c&l- " + Util.format((long) COST));
            member.msg("&a&l+ " + amount + "x TNT");
        }
        else
        {
            member.msg("&c&l(!)&c You don't have enough materials to craft TNT!");
            return;
        }


    }


}
