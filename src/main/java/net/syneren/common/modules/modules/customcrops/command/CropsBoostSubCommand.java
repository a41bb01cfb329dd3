/*
 * Handles /crops boost, granting one player a timed multiplier for a crop type through the
 * module's boost handler. It checks the target, crop, duration and multiplier in that order and
 * stops with a message at the first failure.
 */
package net.syneren.common.modules.modules.customcrops.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.DurationParser;

public class CropsBoostSubCommand extends SubCommand<Member> {
  private final CustomCropsModule module;

  public CropsBoostSubCommand(CustomCropsModule module, PermissionBase base) {
    super("boost", base);
    setUsage("<target> <crop> <time> <multiplier>");
    setMinArgs(4);
    this.module = module;
  }

  @Override
  public void onCommand(Sender s, String label, String[] args) {
    Member target = getTarget(args[0]);
    if(target == null) {
      s.msg("&c&l(!)&c The player " + args[0] +" does not exist.");
      return;
    }
    CustomCropType cropType = CustomCropsModule.getTypeByName(args[1]);

    if (cropType == null) {
      s.msg("&c&l(!)&c Invalid Crop!");
      return;
    }

    long seconds;
    try {
      // The parsed duration is reduced to whole seconds, which both addBoost and the confirmation
      // message use; a parse failure arrives as an IllegalArgumentException.
      seconds = DurationParser.parseDuration(args[2]).getSeconds();
    }catch(IllegalArgumentException ex) {
      s.msg("&c&l(!)&c Invalid time: " + args[2] + "!");
      return;
    }
    double multiplier;
    try {
      // Any value Double.parseDouble accepts is taken, for example 1.5, with no range check here.
      multiplier = Double.parseDouble(args[3]);
    }catch(NumberFormatException ex) {
      s.msg("&c&l(!)&c Invalid multiplier: " + args[3] + "!");
      return;
    }

    // A false result from addBoost is reported as the target already having an active boost.
    if (module.getCropBoostHandler().addBoost(target, cropType, seconds, multiplier)) {
      s.msg("&a&l(!)&a Successfully gave " + target.getName() + " a " + multiplier + "x multiplier " + cropType.getName() + " for " + DurationFormatter.LONG.format(seconds));
    }else {
      s.msg("&c&l(!)&C User " + target.getName() + " already has an active crop boost.");
    }


  }
}
