package net.syneren.common.modules.modules.menuinventory;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;

/**
 * An admin command for the {@link MenuInventoryModule}
 *
 * @see ModuleCommand
 */
public class AdminMenuInventoryCommand extends ModuleCommand<Member> {

	/**
	 * Creates a new admin menu inventory command
	 * @param module to create it in
	 *
	 * @see ModuleCommand
	 */
	public AdminMenuInventoryCommand(MenuInventoryModule module) {
		// The command label is "adminmenuinventory".
		super("adminmenuinventory", module);
		// Adds a reload subcommand under this command.
		registerReloadCommand();
	}

}
