/*
 * Describes one purchasable entry in a currency shop menu: the item to show, its price, where it
 * sits, the commands tied to it and the permissions that gate it. The price is read through
 * getCost(module), which applies the module's current sale percentage unless applySale is off. The
 * permission checks and getAllSlots let a menu decide visibility and placement.
 */
package net.syneren.common.modules.modules.globalcurrency.models;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;

public class ShopItem {

    private ShopItemCategory    category;

    private ConfigItem          item;
    private long                cost;
    /**
     * -1 means no single slot; getAllSlots adds it only when it is 0 or more.
     */
    private int                 slot               = -1;
    private List<Integer>       slots;
    private List<String>        commands;

    private boolean             applySale          = true;
    private boolean             excludeIron        = false;

    private String              alreadyUnlockedPermission;
    private String              neededPermission;

    public String getItemName() {
        // Builds an ItemStack from the configured item and looks up its display name through
        // ItemNames.
        return ItemNames.lookup(ItemBuilder.of(this.item).toItemStack());
    }

    public boolean alreadyUnlocked(Member member) {
        // With no permission configured, the item is never treated as already owned.
        if (alreadyUnlockedPermission == null || alreadyUnlockedPermission.equals(""))
            return false;
        return member.hasPermission(alreadyUnlockedPermission);
    }

    public boolean canUnlock(Member member) {
        // With no permission configured, anyone may unlock.
        if (neededPermission == null || neededPermission.equals(""))
            return true;
        return member.hasPermission(neededPermission);
    }

    /**
     * getCost() returns the raw price, while this one applies a sale. The sale is a percentage
     * that is honoured only strictly between 0 and 95; outside that range the full price is kept.
     * Example: cost 200 with sale 25 gives 200/100*75 = 150, and cost 99 with sale 10 gives 89.1,
     * which the cast truncates to 89.
     */
    public long getCost(GlobalCurrencyModule module) {
        long cost = this.cost;
        if (!applySale) return cost;
        if (module != null) {
            double sale = module.getSettings().getSale();
            if (sale > 0 && sale < 95) {
                double value = ((double) cost / 100) * (100-sale);
                cost = (long) value;
            }
        }
        return cost;
    }

    public List<Integer> getAllSlots() {
        // Returns a new list with the slots list first and the single slot appended last;
        // duplicates are kept.
        List<Integer> slots = new ArrayList<>();
        if (this.slots != null && !this.slots.isEmpty())
            slots.addAll(this.slots);
        if (this.slot >= 0) {
            slots.add(this.slot);
        }
        return slots;
    }

    public ShopItemCategory getCategory() {
        return this.category;
    }

    public ConfigItem getItem() {
        return this.item;
    }

    public long getCost() {
        return this.cost;
    }

    public int getSlot() {
        return this.slot;
    }

    public List<Integer> getSlots() {
        return this.slots;
    }

    public List<String> getCommands() {
        return this.commands;
    }

    public boolean isApplySale() {
        return this.applySale;
    }

    public boolean isExcludeIron() {
        return this.excludeIron;
    }

    public String getAlreadyUnlockedPermission() {
        return this.alreadyUnlockedPermission;
    }

    public String getNeededPermission() {
        return this.neededPermission;
    }

    public void setCategory(ShopItemCategory category) {
        this.category = category;
    }

    public void setItem(ConfigItem item) {
        this.item = item;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setSlots(List<Integer> slots) {
        this.slots = slots;
    }

    public void setCommands(List<String> commands) {
        this.commands = commands;
    }

    public void setApplySale(boolean applySale) {
        this.applySale = applySale;
    }

    public void setExcludeIron(boolean excludeIron) {
        this.excludeIron = excludeIron;
    }

    public void setAlreadyUnlockedPermission(String alreadyUnlockedPermission) {
        this.alreadyUnlockedPermission = alreadyUnlockedPermission;
    }

    public void setNeededPermission(String neededPermission) {
        this.neededPermission = neededPermission;
    }
}
