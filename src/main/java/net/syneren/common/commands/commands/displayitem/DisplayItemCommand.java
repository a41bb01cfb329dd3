/*
 * Handles the displayitem command, which shows a ChestShop item in DisplayItem's preview menu.
 * With no arguments, it reads the sign the player is looking at (within 20 blocks). It builds a
 * paper info item from the sign's owner, trade type and price lines, and opens the sign's item
 * with that info. With one argument, it parses that argument as an item code and opens it with no
 * info item. Any other argument count only sends a message.
 */
package net.syneren.common.commands.commands.displayitem;

import com.Acrobot.Breeze.Utils.BlockUtil;
import com.Acrobot.Breeze.Utils.MaterialUtil;
import com.Acrobot.Breeze.Utils.StringUtil;
import com.Acrobot.ChestShop.Signs.ChestShopSign;
import com.Acrobot.ChestShop.UUIDs.NameManager;

import java.util.ArrayList;
import java.util.Scanner;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DisplayItemCommand extends Command implements Listener
{
    public DisplayItemCommand()
    {
        super("displayitem");

        Core.getInstance().registerListener(this);
    }

    @Override
    public void onPlayerCommand(Member p, String label, String[] args)
    {
        if(args.length == 0)
        {
            // A null target block is reported as not looking at a sign.
            Block b = Core.getCompatibilityAPI().getTargetBlock(p, 20);
                if (b == null)
                {
                    p.msg("{prefix}You aren't looking to a sign.");
                    return;
                }
            
            if(BlockUtil.isSign(b))
            {
                Sign s = (Sign) b.getState();
                if(ChestShopSign.isValid(s))
                {
                    String lastline = s.getLine(3);
                    ItemStack item = MaterialUtil.getItem(lastline);
                    ItemStack infopaper =  new ItemStack(Material.PAPER, 1);
                    ItemMeta infometa = infopaper.getItemMeta();
          
                  //Items in the info panel below
                   infometa.setDisplayName(Util.color("&6&lSale information"));
                    
                   ArrayList<String> lore = new ArrayList<>();
                   lore.add(Util.color("&eSeller: &f" + NameManager.getFullUsername(s.getLine(0))));                      
                  // A price line starting with B is labelled SELLING and one starting with S is
                  // labelled BUYING, from the shop's side. Lines with neither prefix get no type
                  // entry.
                  if((s.getLine(2).startsWith("B")) || s.getLine(2).startsWith("b"))
                   {
                    lore.add(Util.color("&eType: &fSELLING")); 
                   
                  }
                  else if((s.getLine(2).startsWith("S") || s.getLine(2).startsWith("s")))
                  {
                    lore.add(Util.color("&eType: &fBUYING"));
                    
                  }
                   // The Scanner confirms the stripped price starts with a number before it is
                   // parsed again below. A line such as "10:s5" fails this check, so no price
                   // entry is added.
                   Scanner sc = new Scanner(DisplayItem.removeBS(s.getLine(2)));
                  if(sc.hasNextDouble())
                  {
                    lore.add(Util.color("&ePrice: &f" + Util.format(Double.parseDouble(DisplayItem.removeBS(s.getLine(2)))) + " per " + s.getLine(1)));
                  }

                  infometa.setLore(lore);
                  infopaper.setItemMeta(infometa);
                  sc.close();
                  // If the item code on the sign does not resolve, nothing opens and no message is
                  // sent.
                  if(item != null)
                    DisplayItem.openInv(item, p, infopaper);
                }
                else
                {
                   p.msg("{prefix}You must be looking onto a valid ChestShop sign in order to execute this command");
                }

            }
            else
            {
               p.msg("{prefix}You need to do look at a sign to receive shop information or to type over the last line of a shopsign");
            }
        }
        else if(args.length == 1)
        {
            // With exactly one argument, joinArray just yields that argument as the item code.
            ItemStack item = MaterialUtil.getItem(StringUtil.joinArray(args));
            if(item == null)
            {
                p.msg("{prefix}Suggested itemcode (" + args[0] + ") not found");
                return;
            }
            // An AIR result counts as not found only when MaterialUtil also reports it empty.
            if(item.getType() == Material.AIR)
            {
                if(MaterialUtil.isEmpty(item))
                {
                    p.msg("{prefix}Suggested itemcode (" + args[0] + ") not found");
                    return;
                }
            }
            
            DisplayItem.openInv(item, p, null);

        }
        else
        {
           p.msg("{prefix}You dont need more then 1 argument for this command");
        }


    }
}
