/*
 * Registers the "adminspawnershop" command for the spawner shop module and, while it is
 * constructed, calls the inherited registerReloadCommand so the command carries that subcommand.
 */
package net.syneren.common.modules.modules.spawnershop.commands;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.spawnershop.SpawnerShopModule;

public class AdminSpawnerShopCommand extends ModuleCommand<Member> {

    public AdminSpawnerShopCommand(SpawnerShopModule module) {
        super("adminspawnershop", module);
        registerReloadCommand();
    }

}
