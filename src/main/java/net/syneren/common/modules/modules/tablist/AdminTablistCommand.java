/*
 * Registers the admin tablist command with a reload subcommand and two diagnostics.
 * "requestupdate" asks every server on the Polar channel to resend its local entries. "info"
 * prints the sizes of the module's local and all-server entry maps. Both subcommands read live
 * state from the module passed to the constructor.
 */
package net.syneren.common.modules.modules.tablist;

import java.util.Map;
import java.util.UUID;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminTablistCommand extends ModuleCommand<Member> {

  public AdminTablistCommand(TablistModule module) {
    super("admintablist", module);

    registerReloadCommand();

    registerCommand(new SubCommand<Member>("requestupdate", this) {
      @Override
      public void onCommand(Sender sender, String label, String[] args) {
        TabPolarHook polarHook = module.getPolarHook();
        // polarHook is only created when Polar is present and use-polar is true, so otherwise the
        // command just reports it and sends nothing.
        if (polarHook == null) {
          sender.msg("Polar hook is not enabled.");
          return;
        }
        polarHook.requestUpdate();
        sender.msg("Requested to update tab.");
      }
    });

    registerCommand(new SubCommand<Member>("info", this) {
      @Override
      public void onCommand(Sender sender, String label, String[] args) {
        Map<UUID, CustomTabEntry> localEntries = module.getLocalTabEntries();
        Map<UUID, CustomTabEntry> allTabEntries = module.getAllTabEntries();

        sender.msg("localEntries: " + localEntries.size());
        sender.msg("allTabEntries: " + allTabEntries.size());
      }
    });
  }
}
