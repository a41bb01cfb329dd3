/*
 * Turns a right-click with a fairy jar into a taming attempt. The held item is matched against
 * each fairy's generated jar item from the module, the event is cancelled, and a random roll
 * decides whether the fairy is added to the member's unlocked set. The jar is replaced with
 * whatever Item.removeItem returns on both failure and success. A member who already owns the
 * fairy keeps the jar.
 */
package net.syneren.common.modules.modules.fairies;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.events.MemberInteractEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.item.Item;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class FairyListener implements Listener {

    private final FairyModule module;

    public FairyListener(FairyModule module) {
        this.module = module;
    }

    @EventHandler
    public void onInteract(MemberInteractEvent e) {
	    Action action = e.getAction();
        FairyMember member = Members.getMember(e.getMember(), FairyMember.class);
        if(member == null) return;
        ItemStack hand = member.getItemInHand();
        // Only right clicks go on; physical and left-click actions return before any item is
        // compared.
        if(Action.PHYSICAL == action || Action.LEFT_CLICK_AIR == action || Action.LEFT_CLICK_BLOCK == action) return;
        // Every jar has a display name, so items without one are rejected before any fairy items
        // are built.
        if(hand == null || !hand.hasItemMeta() || !hand.getItemMeta().hasDisplayName()) return;
        Fairy fairy = null;
        // Builds each fairy's jar and compares it with the held stack; the first similar one wins,
        // in the module's list order.
        for(Fairy item : module.getItems()) {
            if(item.getItem().isSimilar(hand)) {
                fairy = item;
                break;
            }
        }
        if(fairy == null) return;
        // The event is cancelled as soon as a jar matches, even when the member already owns the
        // fairy, so the bottle's normal use never happens.
        e.setCancelled(true);
        if(member.hasFairy(fairy)) {
            member.sendMessage("&c&l(!)&c You already have the Fairy of {FAIRY}.".replace("{FAIRY}", fairy.getName()));
            member.playSound(XSound.ENTITY_VILLAGER_NO, 1f, 1f);
            return;
        }
        // Any roll below 95 fails; only a roll of 95 or more tames the fairy.
        int chance = Chance.generateRandom(100);
        if(chance < 95) {
            member.sendMessage("&c&l(!)&c You tried to tame the Fairy, but it got away!");
            member.playSound(XSound.ENTITY_VILLAGER_NO, 1f, 1f);
            member.setItemInHand(Item.removeItem(hand));
            return;
        }
        member.unlockedFairy(fairy);
        member.sendMessage("&a&l(!)&a You have tamed Fairy of {FAIRY}. Type /fairy.".replace("{FAIRY}", fairy.getName()));
        member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
        member.setItemInHand(Item.removeItem(hand));
        // The statistic is counted only when the same member is also a StatsMember; otherwise
        // taming still succeeds without it.
        StatsMember statsMember = Members.getMember(e.getMember(), StatsMember.class);
        if(statsMember != null) statsMember.addStat(CommonStats.FAIRIES_ACQUIRED);
    }
}
