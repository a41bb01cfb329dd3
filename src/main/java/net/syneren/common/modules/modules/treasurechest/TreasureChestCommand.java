/*
 * Registers the admin treasure chest command under admintreasure and two aliases, together with
 * the module's reload subcommand.
 */
package net.syneren.common.modules.modules.treasurechest;

import java.util.Arrays;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;

public class TreasureChestCommand extends ModuleCommand<Member> {

    public TreasureChestCommand(TreasureChestModule module) {
        super("admintreasure", module);
        setAliases(Arrays.asList("admintreasurechest", "adminchest"));
        registerReloadCommand();
    }

}
