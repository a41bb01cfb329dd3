/*
 * Cancels a click on a sign whose first line has more than one character when that sign is not the
 * block the member is looking at within 6 blocks, and tells them to look straight at the shop.
 * Clicks with no clicked block, non-block actions, and cases where no target block is found all
 * pass through.
 */
package net.syneren.common.modules.modules.patches.patches.member;

import net.syneren.common.Core;
import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;

public class AntiLavaClick extends Patch {

    public AntiLavaClick() {
        super("AntiLavaClick");
    }

    @EventHandler
    public void click(MemberInteractEvent event) {
        Member member = event.getMember();
        Block block = event.getClickedBlock();

        if (block == null) {
            return;
        }

        Action action = event.getAction();

        if (!(action == Action.RIGHT_CLICK_BLOCK || action == Action.LEFT_CLICK_BLOCK)) {
            return;
        }

        Block target = null;
        try {
            // An IllegalStateException from getTargetBlock is swallowed; target then stays null
            // and the click is let through.
            target = Core.getCompatibilityAPI().getTargetBlock(member, 6);
        } catch (IllegalStateException ignored) {
        }

        if (target == null) {
            return;
        }

        // Only sign materials are checked, and only when the clicked block differs from the block
        // actually in the member's line of sight.
        if (Core.getCompatibilityAPI().getSignMaterials().contains(block.getType()) && !block.getLocation().equals(target.getLocation())) {
            BlockState state = block.getState();
            if (state instanceof Sign) {
                Sign sign = (Sign) state;
                // A first line of zero or one character is not treated as a shop, so such signs
                // stay usable from any angle.
                if(sign.getLine(0).length() > 1) {
                    event.setCancelled(true);
                    member.msg("&c&l(!)&c You must look directly to a shop to buy or sell items.");
                }
            }
        }
    }

}
