/*
 * Models one configurable fragment item: an id, a name, the config item it is built from and the
 * abilities it grants. Its item stack is built lazily once and then reused for matching, for
 * handing out stacks and for removal. Matching in isSimilar and has therefore depends on that
 * cached stack.
 */
package net.syneren.common.modules.modules.fragments;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.fragments.ability.FragmentAbility;
import net.syneren.common.utils.InvUtils;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Fragment implements Nameable, Identifiable {

    private int id;
    private String name;
    private ConfigItem configItem;

    /**
     * Filled by the module while loading config; the listener runs each ability on right-click.
     */
    private final List<FragmentAbility> abilities = new ArrayList<>();
    /**
     * Built on first use from configItem; changing configItem afterwards does not rebuild it
     * unless setCachedFragment(null) clears it first.
     */
    private ItemStack cachedFragment;

    public Fragment(int id, String name, ConfigItem configItem) {
        this.id = id;
        this.name = name;
        this.configItem = configItem;
    }

    /**
     * Builds a fresh stack from the config item rather than from the cache, then hands it to the
     * member.
     */
    public void give(Member target, int amount) {
        ItemBuilder builder = ItemBuilder.of(configItem);
        builder.setAmount(amount);
        target.giveItem(builder.toItemStack());
    }

    public ItemStack getFragment(int amount) {
        // Starts from the cached stack and overrides only the amount, e.g. getFragment(16) yields
        // the fragment item with amount 16.
        ItemBuilder builder = new ItemBuilder(this.getCachedFragment());
        builder.setAmount(amount);
        return builder.toItemStack();
    }

    public ItemStack getCachedFragment() {
        if (this.cachedFragment == null) {
            ItemBuilder builder = ItemBuilder.of(this.configItem);
            this.cachedFragment = builder.toItemStack();
        }
        return cachedFragment;
    }

    public boolean isSimilar(ItemStack itemStack) {
        if (itemStack == null) {
            return false;
        }
        ItemStack fragment = this.getCachedFragment();
        if (fragment == null) {
            return false;
        }
        if (itemStack.hasItemMeta()) {
            ItemMeta itemMeta = itemStack.getItemMeta();
            // A display-name match counts as similar even if the material or other meta differ.
            if (itemMeta != null && fragment.hasItemMeta() && fragment.getItemMeta().hasDisplayName() && itemMeta.hasDisplayName()) {
                if (fragment.getItemMeta().hasDisplayName() && itemMeta.getDisplayName().equals(fragment.getItemMeta().getDisplayName())) {
                    return true;
                }
            }
        }
        // Without a name match, this falls back to Bukkit's isSimilar, which compares everything
        // but the amount.
        return fragment.isSimilar(itemStack);
    }

    public boolean has(Member member, int fragmentsNeeded) {
        int carrying = 0;
        // Sums amounts over every inventory slot; empty slots give null and isSimilar rejects
        // them. Stacks of 10 and 5 with fragmentsNeeded 12 give 15 >= 12, so true.
        for (int i = 0; i < member.getInventory().getSize(); i++) {
            ItemStack itemStack1 = member.getInventory().getItem(i);
            if (this.isSimilar(itemStack1)) {
                carrying += itemStack1.getAmount();
            }
        }
        return carrying >= fragmentsNeeded;
    }

    public void remove(Member member, int fragmentsToRemove) {
        InvUtils.removeItemFromPlayer(member, getCachedFragment(), fragmentsToRemove, false, true);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public ConfigItem getConfigItem() {
        return configItem;
    }

    public List<FragmentAbility> getAbilities() {
        return abilities;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setConfigItem(ConfigItem configItem) {
        this.configItem = configItem;
    }

    public void setCachedFragment(ItemStack cachedFragment) {
        this.cachedFragment = cachedFragment;
    }
}
