/*
 * Base for armor effects: no-op equip/unequip hooks that subclasses override, plus a thread-safe
 * set of UUIDs of players the effect is currently applied to.
 */
package net.syneren.common.customenchant.handling;

import com.google.common.collect.Sets;

import java.util.Set;
import java.util.UUID;

import net.syneren.common.customenchant.EnchantMember;

public class ArmorEnchant extends EnchantEffect {

    private final Set<UUID> active = Sets.newConcurrentHashSet();

    public void handlePlayerEquipEvent(EnchantMember member, Integer level) {
    }

    public void handlePlayerUnequipEvent(EnchantMember member, Integer level) {
    }

    public Set<UUID> getActive() {
        return active;
    }

}
