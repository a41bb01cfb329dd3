/*
 * Counts dungeon creature kills, labelled as minion kills, on weapons and bows that carry this
 * counter scroll. onDeath reacts to DungeonEntityDeathEvent and resolves the killer to a Member.
 * It adds one to the scroll counter on that member's held item when ScrollCheckManager reports the
 * scroll active. The scroll item is a textured player head on every server type.
 */
package net.syneren.common.customenchant.scrolls.impl.counter;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.AbstractCounterScroll;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDeathEvent;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.event.EventHandler;
import org.bukkit.inventory.ItemStack;

public class DungeonMobCounterScroll extends AbstractCounterScroll {

    public DungeonMobCounterScroll() {
        super("Minion " + ((Core.getType() == ServerType.PIKA) ? "Tracker" : "Counter"), "minioncounter");
        registerScrolls(Item.isWeapon());
        registerScrolls(Item.isBow());
    }

    @Override
    public String getActiveDisplay() {
        return "&dMinion Kills: &f";
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        return new ItemBuilder(XMaterial.PLAYER_HEAD.parseItem()).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYmExODAwNjI2N2M5MTg1NDc2MTUwN2VhNjNlZjA3NTBhN2IzMDYzMzZmM2UzNjJkYTdhYWQ3YzcyY2M2ODYwMyJ9fX0").setName("&d&lMinion Counter Scroll");

    }

    @EventHandler
    public void onDeath(DungeonEntityDeathEvent e) {
        // Deaths without a killer are ignored before any lookup, and killers that resolve to no
        // Member are skipped next.
        if(e.getKiller() == null) {
            return;
        }
        Member member = Members.getMember(e.getKiller());
        if(member == null) {
            return;
        }
        // The item held at the time of death is the one that gains the count.
        ItemStack hand = member.getItemInHand();
        if(ScrollCheckManager.getInstance().isActive(this, hand, member)) {
            ScrollCheckManager.getInstance().addCounter(this, hand, 1);
        }
    }
}
