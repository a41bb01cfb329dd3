/*
 * Turns right-clicked quest vouchers into active quests. It reads the item's questId NBT tag,
 * which QuestsModule.getQuestItem writes, and looks it up among the module's loaded quests. If the
 * player has no quest running, the quest is activated and the held item is replaced. Any step that
 * finds nothing, such as a non-voucher item, an unknown quest id or a player who is not a quests
 * member, ends the handler without a message.
 */
package net.syneren.common.modules.modules.quests;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.quests.member.QuestsMember;
import net.syneren.common.modules.modules.quests.model.Quest;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class QuestVoucherListener implements Listener {

    private final QuestsModule module;

    @EventHandler
    public void onRedeemQuest(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;

        ItemStack itemStack = e.getItem();

        if (itemStack == null)
            return;

        String questId = findQuestId(itemStack);

        if (questId == null)
            return;

        QuestsMember questsMember = Members.getMember((Entity) e.getPlayer(), QuestsMember.class);

        if (questsMember == null)
            return;

        Quest quest = module.fromId(questId);

        if (quest == null)
            return;

        // Only one quest may run at a time, so the voucher stays in hand while another quest is
        // active.
        if (questsMember.hasActiveQuest()) {
            questsMember.msgPrefix("&c", "You already have an active quest. View your quest progress using &6/quest&c.");
            return;
        }

        questsMember.activateQuest(quest);

        questsMember.msgPrefix("&a", "You activated the &l" + quest.getName() + " Quest&a. View your progress using &f/quest&a.");
        questsMember.playSound(XSound.ENTITY_PLAYER_LEVELUP);

        // The held item is replaced only after activation succeeds, so a blocked attempt or a
        // failed lookup leaves the voucher untouched.
        questsMember.setItemInHand(Item.removeItem(itemStack, 1));
    }

    public String findQuestId(ItemStack itemStack) {
        // Any exception while reading NBT is treated like a missing tag and yields null, so
        // ordinary items never count as vouchers.
        try {
            SafeNBT safeNBT = SafeNBT.get(itemStack);

            if (safeNBT == null)
                return null;

            if (!safeNBT.hasKey("questId"))
                return null;

            return safeNBT.getString("questId");
        } catch (Exception ignored) {
            // items without readable NBT are not quest vouchers
        }
        return null;
    }

    public QuestVoucherListener(QuestsModule module) {
        this.module = module;
    }
}
