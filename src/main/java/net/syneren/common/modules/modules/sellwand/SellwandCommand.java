/*
 * The admin command "adminsellwand", aliased "sellwand", has debug and reload subcommands plus
 * four inner ones. items lists the configured item prices, give and givetype hand an online member
 * wands built by the module, and admininfo scans the shop hook's items for a buy-to-sell ratio
 * below a given number. The inner classes are non-static, so they use sellwandModule directly.
 */
package net.syneren.common.modules.modules.sellwand;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.sellwand.model.AbstractWand;
import net.syneren.common.modules.modules.sellwand.model.WandType;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.Util;
import net.raldenix.grizzly.compatibility.shopguiplus.IShopItem;

public class SellwandCommand extends ModuleCommand<Member> {

  private final SellwandModule sellwandModule;

  public SellwandCommand(SellwandModule sellwandModule) {
    super("adminsellwand", sellwandModule);
    setAliases(Collections.singletonList("sellwand"));

    this.sellwandModule = sellwandModule;
    registerDebugCommand();
    registerReloadCommand();
    registerCommand(new Items("items", this));
    registerCommand(new Give("give", this));
    registerCommand(new GiveType("givetype", this));
    registerCommand(new AdminInfo("admininfo", this));
  }

  /**
   * Prints one line for each entry in the module's price map.
   */
  class Items extends SubCommand<Member> {
    public Items(String name, PermissionBase base) {
      super(name, base);
      setDescription();
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
      for (Map.Entry<CustomItem, Double> map : sellwandModule.getPrices().entrySet()) {
        sender.msg("&e" + map.getKey().getName() + "&f sells for &e$" + Util.format(map.getValue()));
      }
    }
  }

  class Give extends SubCommand<Member> {
    Give(String name, PermissionBase base) {
      super(name, base);
      setUsage("<member> <uses> [amount] [multiplier]");
      setDescription("Give a member a sellwand");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
      // Only member and uses are required; this short usage reply leaves out the multiplier
      // argument.
      if (args.length < 2) {
        sender.msg("{prefix}/" + label + " give <member> <uses> [amount]");
        return;
      }

      Member target = getTarget(args[0]);
      if (target == null) {
        sender.msg("{prefix}" + args[0] + " is not online.");
        return;
      }

      // An unparsable amount or multiplier silently keeps the default of 1, so "give <member> 10 x
      // 2" gives one wand with multiplier 2.
      int amount = 1;
      if (args.length > 2) {
        try {
          amount = Integer.parseInt(args[2]);
        } catch (NumberFormatException ignored) {
        }
      }

      double multiplier = 1;
      if (args.length > 3) {
        try {
          multiplier = Double.parseDouble(args[3]);
        } catch (NumberFormatException ignored) {
        }
      }

      // Uses are parsed after the target lookup, so an offline member is reported before a bad
      // uses value.
      int uses;
      try {
        uses = Integer.parseInt(args[1]);
      } catch (Exception ignored) {
        sender.msg("Wrong amount of uses");
        return;
      }

      target.giveItem(sellwandModule.getSellwand(uses, amount, multiplier));
      sender.msg("{prefix}You gave " + target.getName() + " " + amount + "x sellwands with " + uses + " uses and multiplier " + multiplier + ".");
    }
  }

  class GiveType extends SubCommand<Member> {
    GiveType(String name, PermissionBase base) {
      super(name, base);
      setUsage("<member> <type> <uses> [amount] [multiplier]");
      setDescription("Give a member a typed sellwand");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
      // Member, type and uses are required; the arguments sit one place to the right of give's to
      // make room for the type.
      if (args.length < 3) {
        sender.msg("{prefix}/" + label + " give <member> <type> <uses> [amount] [multiplier] ");
        return;
      }

      Member target = getTarget(args[0]);
      if (target == null) {
        sender.msg("{prefix}" + args[0] + " is not online.");
        return;
      }

      // fromString returns null for an unknown name, which is reported here.
      WandType type = WandType.fromString(args[1]);
      if (type == null) {
        sender.msg("{prefix}" + args[1] + " is not a valid wand type.");
        return;
      }

      int amount = 1;
      if (args.length > 3) {
        try {
          amount = Integer.parseInt(args[3]);
        } catch (NumberFormatException ignored) {
        }
      }

      double multiplier = 1;
      if (args.length > 4) {
        try {
          multiplier = Double.parseDouble(args[4]);
        } catch (NumberFormatException ignored) {
        }
      }

      int uses;
      try {
        uses = Integer.parseInt(args[2]);
      } catch (Exception ignored) {
        sender.msg("Wrong amount of uses");
        return;
      }

      // The wand instance is looked up by the class its type maps to, and that wand's own getWand
      // builds the item.
      AbstractWand wand = sellwandModule.getWand(type.getClazz());
      target.giveItem(wand.getWand(uses, amount, multiplier));
      // Locale.ROOT keeps the lower-casing of the config key independent of the server locale.
      sender.msg("{prefix}You gave " + target.getName() + " " + amount + "x " + type.getConfigKey().toLowerCase(Locale.ROOT) + " with " + uses + " uses and multiplier " + multiplier + ".");
    }
  }


  class AdminInfo extends SubCommand<Member> {
    AdminInfo(String name, PermissionBase base) {
      super(name, base);
      setUsage("<number>");
      setDescription("Check store prices");
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
      if (args.length < 1) {
        sender.msg("{prefix}/" + label + " admininfo <number> ");
        return;
      }

      // A non-numeric argument throws NumberFormatException here; this method does not catch it.
      double number = Double.parseDouble(args[0]);

      int found = 0;
      for (IShopItem shopItem : Core.getHooksManager().getShopHook().getAllShopItems()) {
        double sellPrice = shopItem.getSellPrice();
        double buyPrice = shopItem.getBuyPrice();

        // Items with a buy or sell price below 1 are skipped, which also keeps the division below
        // away from zero.
        if (buyPrice < 1 || sellPrice < 1) {
          continue;
        }

        // Buy 10 and sell 4 give a ratio of 2.5, so with number 3 the item is reported and
        // counted.
        double compared = buyPrice / sellPrice;
        if (compared < number) {
          String msg = "Increase buy price or decrease sell price of item: " + shopItem.getId() + " for shop " + shopItem.getShop().getShopId();
          sender.sendMessage(msg);
          getModule().log(msg);
          found++;
        }

      }
      // The total goes to the sender and to the module log, just like each item line.
      String msg = "Totally found " + found + " items that needs adjusting.";
      sender.sendMessage(msg);
      getModule().log(msg);
    }
  }

}
