/*
 * Routes combat and kill events to mob suits: it adds experience to the suit worn as a helmet,
 * counts kills per suit type, and applies perks by level. Boss damage gives experience equal to
 * the damage. For boss suits, level 5 doubles outgoing damage, level 10 cuts incoming damage to
 * 65%, and level 15 raises the loot multiplier. Stacked kills add experience equal to the removed
 * stack size, then apply exp-booster or default perks, and mob-head events get larger amounts and
 * chance multipliers. The level is read from the helmet item each time through the mobsuits API.
 */
package net.syneren.common.modules.modules.mobsuits.listeners;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveDamageEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossGiveLootEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossTakeDamageEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDeathEvent;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.modules.modules.mobheads.events.PreMobHeadEvent;
import net.syneren.common.modules.modules.mobsuits.Mobsuit;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.mobsuits.MobsuitsStatistics;
import net.syneren.common.modules.modules.mobsuits.bosses.BossSuit;
import net.syneren.common.modules.modules.mobsuits.util.DetailType;
import net.syneren.common.modules.modules.mobsuits.util.MobsuitsUtil;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.ItemStack;

public class EntityListener implements Listener {

    private final MobsuitsModule module;

    public EntityListener(MobsuitsModule module) {
        this.module = module;
    }

    @EventHandler
    public void onOpSneaking(PlayerToggleSneakEvent e) {
        MobsuitsMember member = Members.getMember((Entity) e.getPlayer(), MobsuitsMember.class);
        if(member == null) {
            return;
        }

       // A sneak toggle fires both when starting and when stopping to sneak, so an operator gains
       // 5 experience each way.
       if(member.isOp() ) {
           giveSuitExp(member, 5);
       }
    }

    @EventHandler
    public void onBossDamage(BossTakeDamageEvent e) {
        MobsuitsMember member = Members.getMember(e.getDamager(), MobsuitsMember.class);
        if(member == null) {
            return;
        }

        // Damage is cut to an int, so 7.9 damage gives 7 experience; it is given before the level
        // check, whatever the suit type.
        giveSuitExp(member, (int)e.getDamage());

        if(hasSuitLevel(member, 5)) {
            // hasSuitLevel returns true only for a worn BossSuit, so the cast succeeds.
            MobsuitsStatistics.addBossSuitBoosted((BossSuit) member.getWearingSuit());
            e.setDamage(e.getDamage() * 2);
        }
    }

    @EventHandler
    public void onBossDamage(BossGiveDamageEvent e) {
        MobsuitsMember member = Members.getMember(e.getDamaged(), MobsuitsMember.class);
        if(member == null) {
            return;
        }

        giveSuitExp(member, (int)e.getDamage());

        if(hasSuitLevel(member, 10)) {
            MobsuitsStatistics.addBossSuitBoosted((BossSuit) member.getWearingSuit());
            // For example, 20 incoming damage becomes 13.
            e.setDamage(e.getDamage() * 0.65D);
        }
    }

    @EventHandler
    public void onBossDamage(BossGiveLootEvent e) {
        MobsuitsMember member = Members.getMember(e.getPlayer(), MobsuitsMember.class);
        if(member == null) {
            return;
        }

        if(hasSuitLevel(member, 15)) {
            MobsuitsStatistics.addBossSuitBoosted((BossSuit) member.getWearingSuit());
            // The value is added, not multiplied, so a multiplier of 1.0 becomes 2.5.
            e.setMultiplier(e.getMultiplier() + 1.5F);
        }
    }

    /**
     * True only when the recorded suit is a BossSuit and the helmet is a single item whose stored
     * level is at least the given one; a missing level counts as 0.
     */
    private boolean hasSuitLevel(MobsuitsMember member, int level) {
        if(member.getWearingSuit() == null) {
            return false;
        }

        if(!(member.getWearingSuit() instanceof BossSuit)) {
            return false;
        }

        ItemStack stack = member.getInventory().getHelmet();
        if(stack == null) {
            return false;
        }

        if (stack.getAmount() != 1) {
            return false;
        }

        Map<DetailType, Integer> details = MobsuitsUtil.getApi().getSuitInfo(stack);
        if(details.getOrDefault(DetailType.LEVEL, 0) >= level) {
            return true;
        }
        return false;
    }

    @EventHandler
    public void onDungeonKill(DungeonEntityDeathEvent e) {
        if(e.getKiller() == null) {
            return;
        }

        MobsuitsMember member = Members.getMember(e.getKiller(), MobsuitsMember.class);
        if(member == null) {
            return;
        }

        giveSuitExp(member, 3);
    }

    /**
     * Unlike hasSuitLevel, this checks neither suit type nor mob: any recorded suit earns
     * experience on the helmet item. A null result leaves the helmet unchanged.
     */
    private void giveSuitExp(MobsuitsMember member, int amount) {
        if(member.getWearingSuit() == null) {
            return;
        }

        ItemStack stack = member.getInventory().getHelmet();
        if(stack == null) {
            return;
        }

        // Only a single-item helmet is updated, since the result replaces the whole helmet slot.
        if (stack.getAmount() != 1) {
            return;
        }

        Map<DetailType, Integer> details = MobsuitsUtil.getApi().getSuitInfo(stack);
        ItemStack updated = MobsuitsUtil.getApi().increaseSuitExp(member, stack, details, amount, false);
        if(updated != null) {
            member.getInventory().setHelmet(updated);
        }
    }

	@EventHandler(priority = EventPriority.HIGH)
	public void onKill(StackedEntityDeathEvent event) {
	    MobsuitsMember member = Members.getMember(event.getKiller(), MobsuitsMember.class);
	    if(member == null) return;

        MobType mobType = MobType.getByEntityType(event.getEntityType());
        if(mobType == null) {
            return;
        }

        Mobsuit mobToSuit = module.getSuitByMobType(mobType);
        if(mobToSuit != null) {
            // Kills are credited to the suit type matching the mob, by the removed stack size,
            // whether or not the killer wears a suit.
            mobToSuit.increaseKills(module, event.getRemoveStacked());
        }

        Mobsuit mobsuit = member.getWearingSuit();
        if(mobsuit == null) {
            return;
        }

        // Boss suits gain nothing from ordinary kills; the checks below also require that the mob
        // matches the worn suit.
        if (mobsuit instanceof BossSuit) {
            return;
        }
        if(!mobType.equals(mobsuit.getMobType())) {
            return;
        }

        ItemStack stack = member.getInventory().getHelmet();
        if(stack == null) {
            return;
        }

        if (stack.getAmount() != 1) {
            return;
        }

        Map<DetailType, Integer> details = MobsuitsUtil.getApi().getSuitInfo(stack);
        ItemStack updated = MobsuitsUtil.getApi().increaseSuitExp(member, stack, details, event.getRemoveStacked(), false);
        if(updated != null) {
            member.getInventory().setHelmet(updated);

            // The notice waits until the MobSuitNotify timer has run out, then sets it 60 seconds
            // ahead.
            if (member.getWearingSuit().canUpgradeLevel(member) && member.getLastTickedTimeLeft("MobSuitNotify") <= 0) {

                member.msgPrefix(mobsuit.getMobType().getColor(), "&f You can upgrade your " + mobsuit.getMobType().getColor() + mobsuit.getMobType().getDisplayName() + " &fSuit.");
                member.setLastTicked("MobSuitNotify", System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60));
            }
        }

        int level = details.getOrDefault(DetailType.LEVEL, 0);
        // Suits with no stored level get no kill perks, even if experience was added above.
        if(level == 0) {
            return;
        }

        if(mobsuit.isExpBoosters()) {
            expMobSuit(level, event);
        } else {
            defaultMobSuit(level, event);
        }
    }

    /**
     * The experience multiplier steps through 1.25, 1.5, 1.75 and 2 at levels 7, 12, 17 and 22;
     * for example, level 13 with 10 dropped exp gives round(15.0) = 15. Below level 7 the
     * multiplier stays 0 and the > 1 test leaves exp unchanged.
     */
    private void expMobSuit(int level, StackedEntityDeathEvent event) {
        double expMultiplier = 0;
        if(level >= 7) {
            if (level >= 22) {
                expMultiplier = 2;
            } else if(level >= 17) {
                expMultiplier = 1.75;
            } else if(level >= 12) {
                expMultiplier = 1.5;
            } else {
                expMultiplier = 1.25;
            }
        }

        if(expMultiplier > 1) {
            event.setDropExp((int) Math.round(event.getDropExp() * expMultiplier));
        }


        // The roll is 50% from level 5 and 75% from level 15; level 20 brings no further loot
        // change here.
        if(level >= 5 && Chance.chance(level >= 15 ? 75 : 50)) {
            // A snapshot is taken first, so addAll appends each original drop exactly once,
            // doubling the list.
            List<ItemStack> drops = new ArrayList<>(event.getDrops());
            event.getDrops().addAll(drops);
        }

        if(level >= 10) {
            int mobCoins = level >= 25 ? 3 : 2;
            // Coins are only paid when the killer is also a MobCoinsMember.
            if (Chance.chance(50) && event.getKiller() != null) {
                if (event.getKiller() instanceof MobCoinsMember) {
                    ((MobCoinsMember) event.getKiller()).addMobCoins(mobCoins);
                }
            }
        }
    }

    /**
     * The double-loot chance is 50 from level 5 and 100 from level 20, and exp is multiplied by 2
     * from level 15 and by 3 from level 25. For example, level 20 always doubles loot and doubles
     * exp.
     */
    private void defaultMobSuit(int level, StackedEntityDeathEvent event) {
        double doubleLootChance = 0;
        double expMultiplier = 0;

        if (level >= 5)
            doubleLootChance = 50;
        if (level >= 15)
            expMultiplier = 2;
        if (level >= 20)
            doubleLootChance = 100;
        if (level >= 25) {
            expMultiplier = 3;
        }

        if (Chance.chance(doubleLootChance)) {

            List<ItemStack> drops = new ArrayList<>(event.getDrops());
            event.getDrops().addAll(drops);
        }

        // An expMultiplier of 0 fails this test, so below level 15 exp is untouched.
        if (expMultiplier > 1) {
            event.setDropExp((int) Math.round(event.getDropExp() * expMultiplier));
        }
    }

        /**
         * Unlike onKill, this does not check the helmet's stack size. Levels 5, 10 and 15 set the
         * head chance multiplier to 2, 3 and 4, and levels 10, 15, 20 and 25 set the amount to 2,
         * 3, 4 and 5.
         */
        @EventHandler
        public void onPreMobHead(PreMobHeadEvent event){
        MobsuitsMember member = Members.getMember((Entity) event.getEntity().getKiller(), MobsuitsMember.class);
        if(member == null) {
            return;
        }

        Mobsuit mobsuit = member.getWearingSuit();
        if(mobsuit == null) {
            return;
        }

        MobType mobType = MobType.getByEntityType(event.getEntity().getType());
        if(mobType == null) {
            return;
        }
        if(!mobType.equals(mobsuit.getMobType())) {
            return;
        }

        ItemStack stack = member.getInventory().getHelmet();
        if(stack == null) {
            return;
        }

        Map<DetailType, Integer> details = MobsuitsUtil.getApi().getSuitInfo(stack);
        int level = details.getOrDefault(DetailType.LEVEL, 0);
        if(level == 0) {
            return;
        }

        // Below level 10 the event's own amount is kept.
        int amount = event.getAmount();
        int chanceMultiplier = 0;

        if(level >= 5) {
            chanceMultiplier = 2;
        }

        if(level >= 10) {
            amount = 2;
            chanceMultiplier = 3;
        }

        if(level >= 15) {
            amount = 3;
            chanceMultiplier = 4;
        }

        if(level >= 20) {
            amount = 4;
        }

        if(level >= 25) {
            amount = 5;
        }
        event.setAmount(amount);

        if(chanceMultiplier > 1) {
            // The chance is changed in place on the head object; for example, at level 12 a chance
            // of 4 becomes 12.
            event.getHead().setChance(event.getHead().getChance() * chanceMultiplier);
        }
    }
}
