package net.syneren.common.modules.modules.dropconfirm;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.SettingMember;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Requires a second drop of a similar item within 5 seconds for configured materials, when the
 * member has the drop_confirm setting on.
 */
public class DropConfirmListener implements Listener {

    /**
     * Key name to store the pending item on the member
     */
    private final String CONFIRM_DROP = "CONFIRM_DROP";

    /**
     * Instance of the module
     */
    private final DropConfirmModule module;

    @EventHandler
    public void onDropItem(PlayerDropItemEvent e){
        SettingMember member = Members.getMember((Entity) e.getPlayer(), SettingMember.class);

        // Invalid player
        if (member == null) {
            return;
        }

        // Check if setting is set
        if (!member.getSetting(Core.getSettingManager().getSetting(DropConfirmSetting.class))) {
            return;
        }

        // Check if material is in list
        ItemStack itemDrop = e.getItemDrop().getItemStack();
        if (!module.needsConfirm(itemDrop.getType())) {
            return;
        }

        // Ignore if player has full inventory
        if (member.getInventory().firstEmpty() == -1) {
            member.msg("&a&l(!)&a Item dropped because your inventory was full.");
            return;
        }

        // Already started a timer
        if (member.getLastTickedTimeLeft("ConfirmDrop") > 0) {

            ItemStack stack = member.getObject(CONFIRM_DROP, ItemStack.class);
            if(stack != null && stack.isSimilar(itemDrop)){
                return;
            }

        }

        // Skip drop confirm if player is dead
        if(member.isDead() || member.getHealth()<=0.25) {
            module.log("Skipping drop check because player "+member.getName()+" is dead.");
            return;
        }

        // Ask player for confirm
        doDropCheck(e, member);

    }

    private void doDropCheck(PlayerDropItemEvent e, SettingMember member){
        // Cancelling the event returns the item to the player. The stack kept below is what the
        // next drop is compared against.
        e.setCancelled(true);

        member.msgPrefix("&a", "Are you sure you want to drop this item?");
        member.msg("&7Drop it again within 5 seconds to confirm.");

        // Start timer
        member.setLastTicked("ConfirmDrop", System.currentTimeMillis() + 5000);

        // Keep object
        member.setObject(CONFIRM_DROP, e.getItemDrop().getItemStack());
    }

    public DropConfirmListener(DropConfirmModule module) {
        this.module = module;
    }
}
