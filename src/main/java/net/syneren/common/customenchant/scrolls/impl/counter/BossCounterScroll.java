/*
 * Counts boss kills on weapons and bows that carry this counter scroll. When a BossDeadEvent
 * fires, each damager returned by getDamagers is checked, so several players can each gain one
 * count from a single boss. The scroll item is a textured player head on every server type.
 */
package net.syneren.common.customenchant.scrolls.impl.counter;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.AbstractCounterScroll;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.bosses.boss.BossDamager;
import net.syneren.common.modules.modules.bosses.events.custom.BossDeadEvent;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.event.EventHandler;
import org.bukkit.inventory.ItemStack;

public class BossCounterScroll extends AbstractCounterScroll {

    public BossCounterScroll() {
        super("Boss " + ((Core.getType() == ServerType.PIKA) ? "Tracker" : "Counter"), "bosscounter");
        registerScrolls(Item.isWeapon());
        registerScrolls(Item.isBow());
    }

    @Override
    public String getActiveDisplay() {
        return "&cBoss Kills: &f";
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        return new ItemBuilder(XMaterial.PLAYER_HEAD.parseItem()).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNzI4NGNkY2RlNTMxNmJlNWQzNjFkZTgwODBmNGQwNjllMjIwZTFiZGE5MTBkNzYzYTUzZmQ4Nzk1YzJiNDk1MiJ9fX0=").setName("&c&lBoss Counter Scroll");
    }

    @EventHandler
    public void onDeath(BossDeadEvent e) {
        for(BossDamager damager : e.getBoss().getDamagers()) {
            // Damagers are looked up by UUID. A damager that resolves to no Member is skipped, and
            // the loop moves on to the rest.
            Member member = Members.getMember(damager.getUuid());
            if(member == null) {
                continue;
            }
            // The item read is the one held at the moment of death, which may differ from the item
            // the player dealt damage with.
            ItemStack hand = member.getItemInHand();
            if(ScrollCheckManager.getInstance().isActive(this, hand, member)) {
                ScrollCheckManager.getInstance().addCounter(this, hand, 1);
            }
        }
    }
}
