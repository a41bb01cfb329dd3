/*
 * Registers the "adminkeyallevent" command for the module and calls registerReloadCommand when it
 * is constructed.
 */
package net.syneren.common.modules.modules.keyallevent;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;

public class KeyAllEventCommand extends ModuleCommand<Member> {

  public KeyAllEventCommand(Module module) {
    super("adminkeyallevent", module);
    registerReloadCommand();
  }
}
