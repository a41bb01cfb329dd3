/*
 * Lets a player right-click a mob head item to move it from the hand into storage. A normal head
 * is matched first. A prestiged (epic) head is matched only when redemption is enabled, and each
 * one is worth the configured value. Sneaking redeems the whole stack, otherwise one item. The
 * count is then added, MobHeadCollectEvent is fired, and the configured message and sound follow.
 */
package net.syneren.common.modules.modules.mobheadstorage.listeners;

import com.cryptomorin.xseries.XSound;

import java.util.Optional;

import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorage;
import net.syneren.common.modules.modules.mobheadstorage.MobHeadsStorageMember;
import net.syneren.common.modules.modules.mobheadstorage.events.MobHeadCollectEvent;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class ClickHeadCollect implements Listener {

    private final MobHeadsStorage module;

    public ClickHeadCollect(MobHeadsStorage module) {
        this.module = module;
    }

    @EventHandler
    public void clickItem(MemberInteractEvent e) {
        MobHeadsStorageMember member = Members.getMember(e.getMember(), MobHeadsStorageMember.class);
        if(member == null) return;

        if(e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        ItemStack item = member.getItemInHand();
        if(item == null || item.getType() == Material.AIR) return;

        boolean isPrestiged = false;

        MobType type = getTypeByItem(item);
        if(type == null) {
            // With epic redemption off (-1), unmatched items are ignored without looking for
            // prestiged heads.
            if(module.getRedeemEpicHeadsValue() == -1) return;
            isPrestiged = true;
            type = getPrestigedTypeByItem(item);
            if(type == null) return;
        }

        // The permission is checked only after a head matches, so other held items never trigger
        // the no-permission message.
        if(!member.hasPermission("mobheads.rightclickredeem")) {
            member.msg(Lang.NO_PERMISSION);
            return;
        }

        // Cancelled so the click does not also place or use the head.
        e.setCancelled(true);

        boolean sneaking = member.isSneaking();
        int amount = item.getAmount();

        if(!sneaking) {
            amount = 1;
        }

        // Sneaking with 16 epic heads at value 5 adds 80; without sneaking it adds 1 × 5 = 5.
        if(isPrestiged) amount *= module.getRedeemEpicHeadsValue();

        if(sneaking) {
            // Sneaking empties the hand because the whole stack was counted.
            member.setItemInHand(null);
        } else {
            // Otherwise the hand is set to whatever Item.removeItem returns for the held stack.
            member.setItemInHand(Item.removeItem(item));
        }

        member.addHead(type, amount);

        MobHeadCollectEvent collectEvent = new MobHeadCollectEvent(member, type, amount);
        collectEvent.callEvent();

        // The head-redeem-all template is used for single redeems as well, so one head reads "+ 1
        // ... Heads".
        member.msg(
                module.getConfig().getString("messages.head-redeem-all")
                        .replace("{type}", type.getName())
                        .replace("{amount}", Util.format(amount))
        );
        // matchXSound is empty for an unknown sound name, and then no sound plays.
        Optional<XSound> xSound = XSound.matchXSound(module.getConfig().getString("sounds.head-redeem"));
        xSound.ifPresent(member::playSound);

        // Resends the inventory so the client shows the changed hand slot.
        member.updateInventory();
    }

    /**
     * Returns the first collectible type, in list order, whose head the item matches. isSimilar
     * ignores stack size.
     */
    private MobType getTypeByItem(ItemStack item) {
        for(MobType type : MobType.getAllCollectibleMobHeads()) {
            if(item.isSimilar(type.getHead())) return type;
        }
        return null;
    }

    private MobType getPrestigedTypeByItem(ItemStack item) {
        for(MobType type : MobType.getAllCollectibleMobHeads()) {
            if(item.isSimilar(type.getPrestigedHead())) return type;
        }
        return null;
    }

}
