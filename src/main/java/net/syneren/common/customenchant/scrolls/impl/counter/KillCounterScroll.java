/*
 * Counts player kills on weapons and bows that carry this counter scroll. onDeath takes a
 * PlayerDeathEvent and finds the killing player. It adds one to the counter on that player's held
 * item when ScrollCheckManager reports the scroll active there. The label and scroll item vary
 * with Core.getType(): a textured head on PIKA servers and yellow dye otherwise.
 */
package net.syneren.common.customenchant.scrolls.impl.counter;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.Core;
import net.syneren.common.customenchant.scrolls.AbstractCounterScroll;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class KillCounterScroll extends AbstractCounterScroll {

    public KillCounterScroll() {
        super("Kill " + ((Core.getType() == ServerType.PIKA) ? "Tracker" : "Counter"), "playercounter");
        registerScrolls(Item.isWeapon());
        registerScrolls(Item.isBow());
    }

    @Override
    public String getActiveDisplay() {
        if(Core.getType() == ServerType.PIKA) {
            return "&cPlayer Kills: &r";
        }
        return "&6Player Kills: &r";
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        if(Core.getType() == ServerType.PIKA) {
            return new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTI0ZjNjODQ2ZDU1MmNiZGMzNjZkODc1MWRkNGJmYWJkZTYwYTNhZGFkNTM1YzM2MjBiMWEwYWY1ZDNmNTUzYSJ9fX0=").setName("&e&lKill Tracker");
        }
        return new ItemBuilder(XMaterial.YELLOW_DYE.parseItem()).setName("&e&lKill Counter Scroll");
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        if (e.getEntity() == null) return;
        // Deaths with no player killer end here, so only deaths that Bukkit credits to a player
        // reach the counter.
        if (e.getEntity().getKiller() == null) return;
        Player victim = e.getEntity();
        Player killer = victim.getKiller();

        Member member = Members.getMember(killer);
        if(member == null) {
            return;
        }
        // The hand item is read from the killer Player object, and the Member is needed only for
        // isActive. A kill made with a bow counts only if the bow is still held when the victim
        // dies.
        ItemStack hand = killer.getItemInHand();
        if(ScrollCheckManager.getInstance().isActive(this, hand, member)) {
            ScrollCheckManager.getInstance().addCounter(this, hand, 1);
        }
    }
}
