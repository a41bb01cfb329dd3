/*
 * Handles /crops boostreset <target>, removing every crop boost recorded for one player from the
 * module's boost handler.
 */
package net.syneren.common.modules.modules.customcrops.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;

public class CropsBoostResetSubCommand extends SubCommand<Member> {
  private final CustomCropsModule module;

  public CropsBoostResetSubCommand(CustomCropsModule module, PermissionBase base) {
    super("boostreset", base);
    setUsage("<target>");
    setMinArgs(1);
    this.module = module;
  }

  @Override
  public void onCommand(Sender s, String label, String[] args) {
    // args[0] is read without a length check; the constructor declares one argument as the
    // minimum.
    Member target = getTarget(args[0]);
    if(target == null) {
      s.msg("&c&l(!)&c The player " + args[0] +" does not exist.");
      return;
    }
    // Boosts are matched by the player's UUID, so all of that player's boosts are removed at once;
    // a player with none still gets the success message.
    module.getCropBoostHandler().getBoosts().removeIf(boost -> boost.getPlayer().equals(target.getUniqueId()));
    s.msg("&a&l(!)&a Successfully removed all current boosts for " + target.getName());
  }
}
