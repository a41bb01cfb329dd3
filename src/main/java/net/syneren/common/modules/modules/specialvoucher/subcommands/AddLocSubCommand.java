/*
 * Handles the "addloc" subcommand. A player names a special voucher, and the block they are
 * looking at within five blocks is added to that voucher's location set. The change is made on the
 * in-memory data held by the voucher.
 */
package net.syneren.common.modules.modules.specialvoucher.subcommands;

import java.util.Set;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.specialvoucher.SpecialVoucherModule;
import net.syneren.common.modules.modules.specialvoucher.data.SpecialVoucher;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.block.Block;

public class AddLocSubCommand extends SubCommand<Member> {
    private final SpecialVoucherModule module;

    public AddLocSubCommand(SpecialVoucherModule module, PermissionBase base) {
        super("addloc", base);
        // Requires the voucher name as the first argument, which onCommand reads as args[0].
        setMinArgs(1);
        setUsage("<voucher>");
        this.module = module;
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        if (!(sender instanceof Member)) {
            sender.msg("Member only");
            return;
        }

        Member member = (Member) sender;
        SpecialVoucher byName = module.getByName(args[0]);
        if (byName == null) {
            sender.msg("Voucher " + args[0] + " not found.");
            return;
        }

        // The raw cast picks the Set overload; a null set makes Bukkit treat only air as
        // see-through, and 5 is the reach in blocks.
        Block block = member.getTargetBlock((Set) null, 5);
        if (block == null) {
            member.msg("&c&l(!)&c Not looking at a block.");
            return;
        }

        LazyLocation location = LazyLocation.of(block);
        // Because the locations are a set, adding a location that is already present leaves it
        // unchanged.
        byName.getData().getLocations().add(location);
        member.msg("Added location to " + byName.getName() + " at loc: " + location);
    }
}
