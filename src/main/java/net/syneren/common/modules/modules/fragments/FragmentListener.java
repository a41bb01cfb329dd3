/*
 * Handles using and dropping fragments. A right-click while holding a fragment item cancels the
 * interaction and, unless that fragment is on cooldown, runs each of its abilities and stores a
 * per-fragment expiry time. A stacked mob death rolls each drop configured for the mob's type and
 * adds the fragment item to the drops.
 */
package net.syneren.common.modules.modules.fragments;

import java.util.List;

import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.fragments.ability.FragmentAbility;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class FragmentListener implements Listener {

    private final FragmentsModule module;

    public FragmentListener(FragmentsModule module) {
        this.module = module;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Member player = Members.getMember(e.getPlayer());

        if (player == null) {
            return;
        }

        ItemStack item = player.getItemInHand();

        if (item == null || item.getType() == Material.AIR) {
            return;
        }

        for (Fragment fragment : module.getFragmentList()) {
            if (fragment == null) {
                continue;
            }

            if (!fragment.isSimilar(item)) {
                continue;
            }

            // Cancelled before the cooldown and level checks, so holding a fragment never performs
            // the normal interaction, even when no ability runs.
            e.setCancelled(true);

            // The stored value is an expiry time, written below as now plus the cooldown; while it
            // is still in the future, the click does nothing more.
            if (player.getLastTickedNew("FragAbility" + fragment.getId()) > System.currentTimeMillis()) {
                return;
            }

            for (FragmentAbility ability : fragment.getAbilities()) {
                // Stops at the first ability whose level check fails; abilities before it have
                // already run, and the inventory is not refreshed.
                if (!ability.hasLevel(player)) {
                    player.msgPrefix("&c", "Your Player Level is not high enough to use this fragment.");
                    return;
                }

                if (ability.activate(player)) {
                    // Each successful ability overwrites the same key, so the last successful one
                    // sets the cooldown; a cooldown of 30000 blocks the fragment for 30000 ms.
                    player.setLastTicked("FragAbility" + fragment.getId(), System.currentTimeMillis() + ability.getCooldown());
                }
            }
            player.updateInventory();
            // Only the first fragment that matches the held item is used.
            break;
        }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onFragmentDrop(StackedEntityDeathEvent e) {
        MobType mobType = MobType.getByEntityType(e.getEntityType());

        if (mobType == null) {
            return;
        }

        List<FragmentDrop> fragmentDrops = module.getFragmentDrops().get(mobType);

        if (fragmentDrops == null || fragmentDrops.isEmpty()) {
            return;
        }

        // Each drop is rolled independently, so one death can add several fragments.
        for (FragmentDrop fragmentDrop : fragmentDrops) {
            if (Chance.chance(fragmentDrop.getChance())) {
                e.getDrops().add(fragmentDrop.getFragment().getCachedFragment());
            }
        }
    }
}
