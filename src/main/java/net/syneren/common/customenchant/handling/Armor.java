/*
 * Applies armor enchant effects as players equip and unequip items, and keeps them in step with
 * what is actually worn. On equip, each `ArmorEnchant` whose enchant the item carries runs its
 * equip hook and adds the player's UUID to its active set. On unequip, the hook runs only for
 * effects where the player is already active, and the player is then removed. The constructor
 * starts a repeating task that re-reads all armor worn by every active player. That task re-runs
 * the equip hook at the current level, or runs unequip with a null level when the enchant is no
 * longer worn.
 */
package net.syneren.common.customenchant.handling;

import com.google.common.collect.Sets;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.EnchantHandler;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.EnchantsMap;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.events.PlayerEquipEvent;
import net.syneren.common.events.PlayerUnequipEvent;
import net.syneren.common.member.Members;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class Armor implements Listener {

    /**
     * Read once at construction, so the enchant handler in `Core` must exist before this listener
     * is created.
     */
    private final EnchantHandler handler = Core.getEnchantHandler();

    public Armor() {
        this.handleArmorEnchants();
    }

    @EventHandler
    public void onEquip(PlayerEquipEvent e) {
        EnchantMember member = Members.getMember(e.getPlayer(), EnchantMember.class);
        if (member == null) {
            return;
        }

        ItemStack item = e.getItem();
        if (item == null || item.getType() == Material.AIR) {
            return;
        }

        EnchantsMap ces = CECommon.getItemEnchantmentsAndLevel(item);

        if (ces.isEmpty()) {
            return;
        }

        // Only the enchants on the single equipped item are passed on, not the player's whole
        // armor set.
        this.handlePlayerEquipEvent(member, ces);
    }

    @EventHandler
    public void onUnequip(PlayerUnequipEvent e) {
        EnchantMember member = Members.getMember(e.getPlayer(), EnchantMember.class);
        if (member == null) {
            return;
        }

        ItemStack item = e.getItem();
        if (item == null || item.getType() == Material.AIR) {
            return;
        }

        EnchantsMap ces = CECommon.getItemEnchantmentsAndLevel(item);

        if (ces.isEmpty()) {
            return;
        }

        this.handlePlayerUnequipEvent(member, ces);
    }

    public void handlePlayerEquipEvent(EnchantMember member, EnchantsMap enchantsMap) {
        UUID uuid = member.getUniqueId();

        for (ArmorEnchant effect : handler.getEnchantEffects(ArmorEnchant.class)) {
            GrizzlyEnchant enchant = effect.getEnchant();
            if (enchantsMap.containsKey(enchant)) {
                effect.handlePlayerEquipEvent(member, enchantsMap.get(enchant));
                // The UUID is added after the hook runs, and adding it again is harmless because
                // the set ignores duplicates; the hook, however, runs on every equip.
                effect.getActive().add(uuid);
            }
        }
    }

    public void handlePlayerUnequipEvent(EnchantMember member, EnchantsMap enchantsMap) {
        UUID uuid = member.getUniqueId();

        for (ArmorEnchant effect : handler.getEnchantEffects(ArmorEnchant.class)) {
            GrizzlyEnchant enchant = effect.getEnchant();
            if (enchantsMap.containsKey(enchant)) {
                Set<UUID> active = effect.getActive();
                // Without this check, an unequip that had no matching equip would still fire the
                // effect's removal logic.
                if (active.contains(uuid)) {
                    effect.handlePlayerUnequipEvent(member, enchantsMap.get(enchant));
                    active.remove(uuid);
                }
            }
        }
    }

    private void handleArmorEnchants() {
        // Periodic resync: the two 300L arguments are the initial delay and the repeat period.
        Core.getScheduler().runTaskTimer(() -> {

            // A union of the active sets across all effects, so a player active in several effects
            // is processed once per run.
            Set<UUID> activeEnchantPlayers = Sets.newCopyOnWriteArraySet();
            List<ArmorEnchant> enchantEffects = handler.getEnchantEffects(ArmorEnchant.class);
            for (ArmorEnchant effect : enchantEffects) {
                activeEnchantPlayers.addAll(effect.getActive());
            }

            for (UUID uuid : activeEnchantPlayers) {
                EnchantMember member = Members.getMember(uuid, EnchantMember.class);
                if (member == null) {
                    continue;
                }

                EnchantsMap ces = new EnchantsMap();

                // Enchants from every armor piece are merged into one map, which is then checked
                // against each effect.
                for (ItemStack i : member.getInventory().getArmorContents()) {
                    ces.putAll(CECommon.getItemEnchantmentsAndLevel(i));
                }

                for (ArmorEnchant enchantEffect : enchantEffects) {
                    Set<UUID> active = enchantEffect.getActive();
                    if (active.contains(uuid)) {
                        GrizzlyEnchant enchant = enchantEffect.getEnchant();
                        // A missing enchant, or one no longer on any worn piece, ends the effect
                        // with a null level; otherwise the equip hook is re-applied with the
                        // current level on every run.
                        if (enchant == null || !ces.containsKey(enchant)) {
                            enchantEffect.handlePlayerUnequipEvent(member, null);
                            active.remove(uuid);
                        } else {
                            Integer level = ces.get(enchant);
                            enchantEffect.handlePlayerEquipEvent(member, level);
                        }
                    }
                }
            }
        }, 300L, 300L);
    }
}
