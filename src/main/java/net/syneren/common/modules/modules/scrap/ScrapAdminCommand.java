/*
 * Adds an "adminscrap" module command holding one anonymous GiveTakeSetCommand, created with
 * "amount", that lets a sender read, add to, subtract from or overwrite a member's stored scrap.
 * Each override changes the member's ScrapMemberData and then replies with the balance read back
 * after the change.
 */
package net.syneren.common.modules.modules.scrap;

import net.syneren.common.commands.subcommands.GiveTakeSetCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class ScrapAdminCommand extends ModuleCommand {

  public ScrapAdminCommand(ScrapModule module) {
    super("adminscrap", module);
    registerCommand(new GiveTakeSetCommand<ScrapMember, Integer>("amount", this) {

      @Override
      public void get(ScrapMember member, Sender s) {
        s.msg(member.getName() + "'s scrap balance: " + member.getScrapMemberData().getScrapStored());
      }

      @Override
      public void give(ScrapMember member, Integer amount, Sender s) {
        member.getScrapMemberData().addScrap(amount);
        s.msg(amount + " scrap added to " + member.getName() + " account. New balance: " + member.getScrapMemberData().getScrapStored());
      }

      @Override
      public void take(ScrapMember member, Integer amount, Sender s) {
        // removeScrap clamps at zero, so taking 50 from a balance of 30 leaves and reports 0.
        member.getScrapMemberData().removeScrap(amount);
        s.msg(amount + " scrap taken from " + member.getName() + " account. New balance: " + member.getScrapMemberData().getScrapStored());
      }

      @Override
      public void set(ScrapMember member, Integer amount, Sender s) {
        member.getScrapMemberData().setScrapStored(amount);
        s.msg("You set " + member.getName() + "'s scrap balance to " + member.getScrapMemberData().getScrapStored());
      }

      @Override
      public Integer parse(String s) throws NumberFormatException {
        // Non-numeric input throws NumberFormatException, which this method declares and leaves to
        // the caller.
        return Integer.parseInt(s);
      }
    });
  }
}
