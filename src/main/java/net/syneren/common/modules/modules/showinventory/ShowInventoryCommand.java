/*
 * Opens a cached shared inventory for the member when the single argument is its UUID, as embedded
 * in chat inventory links.
 */
package net.syneren.common.modules.modules.showinventory;

import java.util.UUID;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.showinventory.object.ShowInventory;

public class ShowInventoryCommand extends Command {

    public ShowInventoryCommand() {
        super("showinventory");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        if (args.length == 1) {
            UUID uuid;
            try {
                uuid = UUID.fromString(args[0]);
            } catch (IllegalArgumentException e) {
                // A malformed UUID is ignored silently, and so is any argument count other than
                // one.
                return;
            }

            ShowInventory inv = ShowInventoryModule.getInventory(uuid);

            // Cache entries expire about a minute after creation, so old chat links reach this
            // branch.
            if (inv == null) {
                member.msg("&c&l(!)&c This inventory does not exist anymore.");
                return;
            }

            inv.build().openMenu(member);
        }
    }
}
