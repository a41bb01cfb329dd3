/*
 * Base for the wand kinds SellwandModule builds from config: it keeps the configured name, lore
 * texts and item, builds wand stacks from that item with uses and multiplier filled into its lore,
 * and leaves chest handling to subclasses. Lombok's @Getter adds a getter for each field.
 */
package net.syneren.common.modules.modules.sellwand.model;

import lombok.Getter;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.sellwand.SellwandModule;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;

@Getter
public abstract class AbstractWand {

    private final SellwandModule module;
    private final String name;
    private final String usesLore;
    private final String multiplierLore;
    private final ConfigItem item;
    /**
     * Built on first use by getCachedWand and reused after that; SellwandModule.fromItem compares
     * held stacks to it by material and display name.
     */
    private ItemStack CACHED_WAND = null;

    /**
     * Processes a chest with the default multiplier of 1.
     */
    protected boolean processChest(Member member, Chest chest) {
        return processChest(member, chest, 1);
    }

    abstract public boolean processChest(Member member, Chest chest, double multiplier);

    public ItemStack getCachedWand() {
        if (CACHED_WAND == null) {
            CACHED_WAND = getWand(1, 1, 1);
        }
        return CACHED_WAND;
    }

    public ItemStack getWand(int uses, int amount, double multiplier) {
        ItemBuilder itemBuilder = ItemBuilder.of(item);
        // The lore placeholders {uses} and {multiplier} receive the given values.
        itemBuilder.setLore(item.getLore(), new PlaceholderBuilder()
                .append("{uses}", uses)
                .append("{multiplier}", multiplier));
        itemBuilder.setAmount(amount);
        return itemBuilder.toItemStack();
    }

    /**
     * SellwandModule finds this exact parameter list by reflection, so each subclass needs a
     * public constructor with the same list.
     */
    public AbstractWand(SellwandModule module, String name, String usesLore, String multiplierLore, ConfigItem item) {
        this.module = module;
        this.name = name;
        this.usesLore = usesLore;
        this.multiplierLore = multiplierLore;
        this.item = item;
    }
}
