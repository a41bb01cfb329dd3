/*
 * An admin command with reload and "edit <type>" subcommands. Edit toggles the sender's unique id
 * in the mining block type's editor collection. When the sender is added, it also replaces the
 * item in their hand with an emerald block. Console senders, a missing argument and unknown type
 * names each get an error message and cause no change.
 */
package net.syneren.common.modules.modules.miningblock.commands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.miningblock.MiningBlockModule;
import net.syneren.common.modules.modules.miningblock.MiningBlockType;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Admin command for mining blocks: reload, and "edit <type>" to toggle the editor mode in which
 * placed emerald blocks become mining blocks of that type and broken ones are removed.
 */
public class AdminMiningBlockCommand extends ModuleCommand<Member> {

    public AdminMiningBlockCommand(MiningBlockModule module) {
        super("adminminingblock", module);

        registerReloadCommand();
        registerCommand(new SubCommand("edit", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Only a Member can be added as an editor or be given the block.
                if (!(sender instanceof Member)) {
                    sender.msg("&c&l(!)&c Only players can edit mining blocks.");
                    return;
                }
                if (args.length < 1) {
                    sender.msg("&c&l(!)&c Please use /adminminingblock edit <type>");
                    return;
                }
                // Looks the type up by its name; null means no type has that name.
                MiningBlockType type = module.getTypeByName(args[0]);
                if (type == null) {
                    sender.msg("&c&l(!)&c Unknown mining block type " + args[0] + ".");
                    return;
                }
                Member member = (Member) sender;
                // A successful remove means the member was already editing, so this call switches
                // editing off and returns early.
                if (type.getEditors().remove(member.getUniqueId())) {
                    member.msg("&a&l(!)&a You are no longer editing mining block " + type.getName());
                    return;
                }
                // The member is added first and then handed an emerald block, replacing whatever
                // they were holding.
                type.getEditors().add(member.getUniqueId());
                member.setItemInHand(new ItemStack(Material.EMERALD_BLOCK));
                member.msg("&a&l(!)&a You are now editing mining block " + type.getName() + ". Place emerald blocks to add, break to remove.");
            }
        });
    }
}
