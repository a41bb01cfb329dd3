/*
 * Feeds each player's stats counters from Bukkit and plugin events: deaths, kills and killstreaks,
 * mob kills, souls, mob heads, blocks broken and placed, experience, sale money and mining-block
 * breaks. Every handler first resolves the player or member to a StatsMember and does nothing when
 * none is found. Most handlers run at MONITOR priority, so they see the result after other
 * listeners have acted. The block and sale handlers also skip cancelled events. When a player
 * quits, the member's general stats are refreshed.
 */
package net.syneren.common.listeners;

import com.cryptomorin.xseries.XMaterial;

import java.math.BigDecimal;

import net.syneren.common.events.MemberCollectExperienceEvent;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.SynerenStat;
import net.syneren.common.member.stats.MobStats;
import net.syneren.common.member.stats.OreStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.miningblock.events.PostMiningblockBreakEvent;
import net.syneren.common.modules.modules.mobheadstorage.events.MobHeadCollectEvent;
import net.syneren.common.modules.modules.souls.events.SoulsCollectEvent;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class StatsListener implements Listener {

    @EventHandler(priority = EventPriority.MONITOR)
    public void onPlayerDeath(PlayerDeathEvent e) {
        // Clearing the death message stops the death from being announced in chat.
        e.setDeathMessage(null);
        StatsMember member = Members.getMember((Entity) e.getEntity(), StatsMember.class);
        // getKiller is null when no player caused the death, and the killer branch runs only if
        // the lookup yields a stats member.
        StatsMember killer = Members.getMember((Entity) e.getEntity().getKiller(), StatsMember.class);
        // A death adds one to the victim's deaths and resets their current killstreak to zero.
        if (member != null) {
            member.addStat(CommonStats.DEATHS, BigDecimal.ONE);
            member.setStat(CommonStats.CURRENT_KILLSTREAK, BigDecimal.ZERO);
        }
        if (killer != null) {
            killer.addStat(CommonStats.KILLS);
            // The streak is raised before it is read back, so the comparison below sees the kill
            // just made. For example, a streak of 5 against a highest of 4 replaces the highest
            // with 5, while equal values leave it unchanged.
            killer.addStat(CommonStats.CURRENT_KILLSTREAK);
            BigDecimal currentKillstreak = killer.getStats(CommonStats.CURRENT_KILLSTREAK);
            BigDecimal highestKillstreak = killer.getStats(CommonStats.HIGHEST_KILLSTREAK);
            if (currentKillstreak.compareTo(highestKillstreak) > 0) killer.setStat(CommonStats.HIGHEST_KILLSTREAK, currentKillstreak);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        // PlayerDeathEvent is a subclass of EntityDeathEvent, so player deaths reach this handler
        // too. They return early here because onPlayerDeath already counts them.
        if (entity instanceof Player) return;

        StatsMember killer = Members.getMember((Entity) entity.getKiller(), StatsMember.class);
        if (killer != null) {
            killer.addStat(CommonStats.MOBS_KILLED);

            // Every mob kill by a player counts toward the general total. The per-type counter is
            // added only when the entity type maps to a MobType, so unmapped types are left out.
            MobType mobType = MobType.getByEntityType(entity.getType());
            if (mobType != null) {
                killer.addStat(MobStats.getMobsKilled(mobType));
            }
        }

    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onSoulsChange(SoulsCollectEvent event) {
        StatsMember killer = Members.getMember(event.getMember(), StatsMember.class);
        if (killer != null) {
            killer.addStat(CommonStats.SOULS_EARNED, new BigDecimal(event.getAmount()));
            // SOULS_EARNED accumulates the event amount, while SOULS is overwritten with the
            // member's current souls balance, so it holds a snapshot rather than a sum.
            killer.setStat(CommonStats.SOULS, new BigDecimal(event.getMember().getSouls()));
        }
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onMobHeadCollect(MobHeadCollectEvent event) {
        StatsMember killer = Members.getMember(event.getMember(), StatsMember.class);
        if (killer != null) {
            killer.addStat(MobStats.getMobHeadsCollected(event.getMobType()), event.getAmount());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        StatsMember member = Members.getMember((Entity) event.getPlayer(), StatsMember.class);
        if (member == null) return;
        member.addStat(CommonStats.BLOCKS_BROKEN);

        // Every non-cancelled break counts as a block broken. An ore counter is added only when
        // the block's material maps to an ore stat; null means that material has no ore stat.
        SynerenStat synerenStat = OreStats.getOresMined(event.getBlock().getType());
        if (synerenStat != null) {
            member.addStat(synerenStat, 1);
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        StatsMember member = Members.getMember((Entity) event.getPlayer(), StatsMember.class);
        if (member == null) return;
        member.addStat(CommonStats.BLOCKS_PLACED);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        StatsMember member = Members.getMember((Entity) e.getPlayer(), StatsMember.class);
        if (member != null) {
            // Quitting is the point at which the member's general stats are refreshed through
            // updateGeneralStats.
            member.updateGeneralStats();
        }
    }

    @EventHandler
    public void onPlayerCollectExperience(MemberCollectExperienceEvent e) {
        StatsMember member = Members.getMember(e.getMember(), StatsMember.class);
        if (member != null) {
            // Experience from the plugin's own collect event and from Bukkit's
            // PlayerExpChangeEvent below both add to the same COLLECT_EXP stat.
            member.addStat(CommonStats.COLLECT_EXP, e.getExp());
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExpChange(PlayerExpChangeEvent e) {
        // At HIGHEST priority, this reads the amount after lower-priority listeners have had their
        // turn.
        StatsMember member = Members.getMember((Entity) e.getPlayer(), StatsMember.class);
        if (member != null) {
            member.addStat(CommonStats.COLLECT_EXP, e.getAmount());
        }
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onMemberMoneyBoost(MemberSellItemEvent e) {
        StatsMember member = Members.getMember(e.getMember(), StatsMember.class);
        if (member != null) {
            // The total sell price is wrapped in a BigDecimal before being added to MONEY_MADE,
            // and cancelled sales are skipped.
            member.addStat(CommonStats.MONEY_MADE, BigDecimal.valueOf(e.getTotalSellPrice()));
        }
    }

    @EventHandler
    public void onMiningBLock(PostMiningblockBreakEvent e) {
        StatsMember member = Members.getMember(e.getMember(), StatsMember.class);
        if (member != null) {
            // The material comes from the mining block's configured type, not from a block in the
            // world.
            Material block = e.getMiningBlockType().getMaterial().getType();
            // The checks go in order: a name containing _ORE counts as an ore, then a name
            // containing LOG counts as a log, then the four crop materials count as farming.
            // IRON_ORE lands in ores, OAK_LOG in logs, and STONE matches none and adds nothing.
            if (block.name().contains("_ORE")) {   // ores
                member.addStat(CommonStats.MINING_ORES_MINED, 1);
            } else if (block.name().contains("LOG")) {  // logs
                member.addStat(CommonStats.MINING_LOGS_MINED, 1);
            } else if (block == XMaterial.PUMPKIN.parseMaterial() ||  // farming blocks
                    block == XMaterial.MELON.parseMaterial() ||
                    block == XMaterial.POTATOES.parseMaterial() ||
                    block == XMaterial.WHEAT.parseMaterial()) {
                member.addStat(CommonStats.MINING_FARM_MINED, 1);
            }
        }
    }
}
