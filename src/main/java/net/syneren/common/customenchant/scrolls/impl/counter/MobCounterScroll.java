/*
 * Counts mob kills on weapons and bows that carry this counter scroll. onEntityDeath handles
 * EntityDeathEvent for any living entity with a player killer and resolves that player to a
 * Member. It then adds one to the scroll counter on the killer's held item through
 * ScrollCheckManager. The label and scroll item vary with Core.getType(): a textured head on PIKA
 * servers and magenta dye otherwise.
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
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class MobCounterScroll extends AbstractCounterScroll {

    public MobCounterScroll() {
        super("Mob " + ((Core.getType() == ServerType.PIKA) ? "Tracker" : "Counter"), "mobcounter");
        registerScrolls(Item.isWeapon());
        registerScrolls(Item.isBow());
    }

    @Override
    public String getActiveDisplay() {
        if(Core.getType() == ServerType.PIKA) {
            return "&cMob Kills: &r";
        }
        return "&6Mob Kills: &r";
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        if(Core.getType() == ServerType.PIKA) {
            return new ItemBuilder(Material.SKULL_ITEM, 1, (short) 3).setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvOTZiMTk0MDU5YTBlYmNmMjI3Zjg4ZjIyMjNkZTFlYWY1Mzk3Yzg4MzdlODRlNGIzOWU4YzdmYmUxMjhmMzIifX19=").setName("&c&lMob Tracker");
        }
        return new ItemBuilder(XMaterial.MAGENTA_DYE.parseItem()).setName("&d&lMob Counter Scroll");
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e) {
        if (e.getEntity() == null) return;
        // Only deaths credited to a player through getKiller pass; mobs that die to other mobs,
        // fire or falls are not counted.
        if (e.getEntity().getKiller() == null) return;
        LivingEntity victim = e.getEntity();
        Player killer = victim.getKiller();
        // A killer with no Member record ends the handler. Otherwise the count goes to the item
        // held at death time, if isActive confirms the scroll on it.
        Member member = Members.getMember(killer);
        if(member == null) {
            return;
        }
        ItemStack hand = killer.getItemInHand();
        if(ScrollCheckManager.getInstance().isActive(this, hand, member)) {
            ScrollCheckManager.getInstance().addCounter(this, hand, 1);
        }
    }
}
