/*
 * Awards Salvaging experience from two custom-enchant actions. MemberTinkerItemsEvent and
 * MemberEnchantBookFromTierBookEvent each give the event's member a flat 15 experience at HIGHEST
 * priority. The two handlers share a name but take different event types, so each is registered
 * for its own event.
 */
package net.syneren.common.modules.modules.skills.skills.salvaging;

import net.syneren.common.events.customenchants.MemberEnchantBookFromTierBookEvent;
import net.syneren.common.events.customenchants.MemberTinkerItemsEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

public class SalvagingListener extends AbstractSkillListener {
    public SalvagingListener(AbstractSkill skill) {
        super(skill);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onTinkerer(MemberTinkerItemsEvent e){
        giveExp(e.getMember(), 15);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onTinkerer(MemberEnchantBookFromTierBookEvent e){
        giveExp(e.getMember(), 15);
    }
}
