/*
 * Pays mob coins to a player who kills a non-player mob, provided kills are enabled in the config
 * and the mob's entity type has a mobs section. A chance roll decides whether coins drop. On a
 * win, the killer gets the configured amount, a message, a sound and an inventory refresh.
 */
package net.syneren.common.modules.modules.mobcoins.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.Util;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class MobDeathEvent implements Listener {

    private final MobCoins mobCoins;

    public MobDeathEvent(MobCoins mobCoins) {
        this.mobCoins = mobCoins;
    }

    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        if (e.getEntity() instanceof Player) return;
        if (!mobCoins.getConfig().getBoolean("mobcoins-by-mobkill")) return;
        if (e.getEntity().getKiller() == null) return;
        // Keys use the entity type's enum name, so a zombie reads mobs.ZOMBIE.chance and
        // mobs.ZOMBIE.drops.
        if (!mobCoins.getConfig().contains("mobs." + e.getEntityType())) return;

        if (Chance.chance(mobCoins.getConfig().getDouble("mobs." + e.getEntityType() + ".chance"))) {
            // The cast selects the Entity overload of getMember; a killer without a MobCoinsMember
            // is skipped after the roll succeeds.
            MobCoinsMember member = Members.getMember((Entity) e.getEntity().getKiller(), MobCoinsMember.class);
            if (member == null) return;
            int coins = mobCoins.getConfig().getInt("mobs." + e.getEntityType() + ".drops");
            member.addMobCoins(coins, true);
            member.msg(mobCoins.getConfig().getString("messages.coin-received").replace("{amount}", Util.format(coins)));
            member.playSound(mobCoins.getConfig().getString("sounds.coin-received"), 5, 1);
            member.updateInventory();
        }
    }

}
