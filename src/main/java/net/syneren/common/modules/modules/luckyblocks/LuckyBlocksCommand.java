/*
 * Registers the admin command for the lucky block module, with two aliases, the shared reload
 * subcommand and a debug subcommand.
 */
package net.syneren.common.modules.modules.luckyblocks;

import java.util.Arrays;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.luckyblocks.data.LuckyBlock;

public class LuckyBlocksCommand extends ModuleCommand {

    public LuckyBlocksCommand(LuckyBlocksModule module) {
        super("adminluckyblocks", module);
        setAliases(Arrays.asList("adminluckyb", "adminlblocks"));

        registerReloadCommand();

        // For each loaded lucky block, debug sends four messages in turn: the name, the material
        // enum name, the allowed mines list, then the allowed worlds list. With no blocks loaded
        // it sends nothing.
        registerCommand(new SubCommand("debug", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] strings) {
                for(LuckyBlock luckyBlock : module.getLuckyBlocks()) {
                    sender.msg(luckyBlock.getName());
                    sender.msg(luckyBlock.getMaterial().name());
                    sender.msg(luckyBlock.getAllowedMines());
                    sender.msg(luckyBlock.getAllowedWorlds());
                }
            }
        });
    }
}
