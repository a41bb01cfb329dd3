/*
 * Registers the admin command "adminraffletickets", with the alias "adminraffle", for the given
 * module and calls registerReloadCommand on it; it adds no other behaviour.
 */
package net.syneren.common.modules.modules.raffletickets;

import java.util.Arrays;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleCommand;

public class AdminRaffleTicketsCommand extends ModuleCommand<Member> {
    public AdminRaffleTicketsCommand(Module module) {
        super("adminraffletickets", module);
        setAliases(Arrays.asList("adminraffle"));
        registerReloadCommand();
    }
}
