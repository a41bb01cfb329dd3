/*
 * Describes one configured harvester hoe: its item template, an optional ability, and the flags
 * for auto-sell, auto-inventory, replanting and levelling. A held item counts as this hoe when an
 * integer under the harvester_hoe NBT key equals the hoe's id; setNBTTag writes that value and
 * equalsNBTTag compares it. Levels set both the experience needed and a money bonus.
 */
package net.syneren.common.modules.modules.harvesterhoe;

import javax.annotation.Nullable;

import net.syneren.common.core.item.LevelItem;
import net.syneren.common.core.item.UseItem;
import net.syneren.common.modules.modules.harvesterhoe.ability.HarvestHoeAbility;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.inventory.ItemStack;

public class HarvesterHoe implements UseItem, LevelItem {

    private int id;
    private String name;
    private ItemBuilder item;
    @Nullable
    private HarvestHoeAbility ability;
    private boolean autoSell;
    private boolean autoInventory;
    private boolean replaceBack;

    private boolean usingLevels;

    @Override
    public ItemStack getItem() {
        // Clones the builder before building, so callers get a new stack and the template stays
        // unchanged.
        return this.item.clone().toItemStack();
    }

    @Override
    public String getDisplayName() {
        return this.item.toItemStack().getItemMeta().getDisplayName();
    }

    @Override
    public String getNBTTag() {
        return "harvester_hoe";
    }

    @Override
    public void setNBTTag(ItemStack item, SafeNBT safeNBT) {
        safeNBT.setInt(getNBTTag(), getId());
    }

    @Override
    public boolean equalsNBTTag(SafeNBT safeNBT) {
        return safeNBT.getInt(getNBTTag()) == getId();
    }

    @Override
    public long getNeededExperience(int level) {
        // Grows linearly with level and is computed as a long, so level 3 needs 2400.
        return (level * 800L);
    }

    public float getIncreasedMoney(int level) {
        if (level <= 1) {
            return 0;
        }
        // Approaches 1 as the level rises: level 2 gives about 0.0196 and level 100 gives 0.5; the
        // listener scales it by a random fraction before adding it to a sale.
        return (100 - (10000 / (100.0f + level))) / 100.0f;
    }

    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Nullable
    public HarvestHoeAbility getAbility() {
        return ability;
    }

    public boolean isAutoSell() {
        return autoSell;
    }

    public boolean isAutoInventory() {
        return autoInventory;
    }

    public boolean isReplaceBack() {
        return replaceBack;
    }

    public boolean isUsingLevels() {
        return usingLevels;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItem(ItemBuilder item) {
        this.item = item;
    }

    public void setAbility(@Nullable HarvestHoeAbility ability) {
        this.ability = ability;
    }

    public void setAutoSell(boolean autoSell) {
        this.autoSell = autoSell;
    }

    public void setAutoInventory(boolean autoInventory) {
        this.autoInventory = autoInventory;
    }

    public void setReplaceBack(boolean replaceBack) {
        this.replaceBack = replaceBack;
    }

    public void setUsingLevels(boolean usingLevels) {
        this.usingLevels = usingLevels;
    }

}
