/*
 * Opens a suit upgrade menu when a member right-clicks while holding a suit item. The click
 * handler filters by member type, action and held item. It then reads the suit id from the item's
 * NBT through the helper and picks the boss-suit menu or the regular one. The event is cancelled
 * only after a menu opens, so other right-clicks pass through untouched.
 */
package net.syneren.common.modules.modules.mobsuits.listeners;

import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.mobsuits.Mobsuit;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.mobsuits.bosses.BossSuit;
import net.syneren.common.modules.modules.mobsuits.gui.BossSuitUpgrade;
import net.syneren.common.modules.modules.mobsuits.gui.MobsuitUpgrade;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class SuitUpgradeListener implements Listener {

    private final MobsuitsModule module;

    public SuitUpgradeListener(MobsuitsModule module) {
        this.module = module;
    }

    @EventHandler
    public void clickItem(MemberInteractEvent e) {
        // A null result means the interacting member has no mobsuits data, so the click is
        // ignored.
        MobsuitsMember member = Members.getMember(e.getMember(), MobsuitsMember.class);

        if (member == null) return;
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        ItemStack item = member.getItemInHand();
        if (item == null || item.getType() == Material.AIR) return;
        Mobsuit type = getSuitByItem(item);
        if (type == null) {
            return;
        }
        // The boss check has to come first, since boss suits also reach this point typed as a
        // plain Mobsuit.
        if (type instanceof BossSuit) {
            new BossSuitUpgrade(member, ((BossSuit) type)).open();
        } else {
            new MobsuitUpgrade(member, type).open();
        }
        e.setCancelled(true);
    }

    // Resolves the suit from the "mobsuit" id stored in the item's NBT
    private Mobsuit getSuitByItem(ItemStack item) {
        SafeNBT nbt = SafeNBT.get(item);
        if (nbt != null) {
            Integer mobsuit = nbt.getInt("mobsuit");
            // An item with no NBT or no mobsuit id makes the method return null, which the click
            // handler treats as not being a suit.
            if (mobsuit != null) {
                return module.getSuits().get(mobsuit);
            }
        }
        return null;
    }

}
