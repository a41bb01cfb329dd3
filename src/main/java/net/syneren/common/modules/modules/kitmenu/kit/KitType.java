/*
 * Describes a kit category: its name, its main-menu icon and slot, an optional menu title, and
 * whether its kits are delivered as vouchers. KitHandler shows the icon as a button in the main
 * menu and matches the name against command arguments, ignoring case.
 */
package net.syneren.common.modules.modules.kitmenu.kit;

import java.util.Arrays;

import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.inventory.ItemStack;

public class KitType {

    private final String name;
    private final ItemStack material;
    private final int slot;
    private final ItemStack icon;
    /**
     * Null until set, in which case the category menu uses the capitalized name as its title.
     */
    private String title;
    /**
     * Read by KitMeta.handleGiveKit to decide between a voucher command and direct delivery.
     */
    private boolean giveAsVoucher;

    /**
     * Builds the default "ALL <name> KITS" icon, with its two-line click hint, from the given
     * stack's material and legacy data byte.
     */
    public KitType(ItemStack material, String name, int slot) {
        this.name = name;
        this.material = material;
        this.slot = slot;
        this.icon = Item.hideAttributes(Item.getItem(material.getType(), (short) material.getData().getData(), "&b&lALL " + name + " KITS",
                Arrays.asList("&fClick here to see", "&fall &c" + name.toLowerCase() + "&f kits.")));
    }

    public KitType(String name, ConfigItem item) {
        this.name = name;
        this.material = item.getItemstack();
        this.slot = item.getSlot();
        // With no display name in the config, the default icon is built from the configured item's
        // material; otherwise the configured item is used as the icon.
        if (item.getName() == null || item.getName().isEmpty()) {
            this.icon = Item.hideAttributes(Item.getItem(material.getType(), (short) material.getData().getData(), "&b&lALL " + name + " KITS",
                    Arrays.asList("&fClick here to see", "&fall &c" + name.toLowerCase() + "&f kits.")));
        } else {
            this.icon = ItemBuilder.of(item).toItemStack();
        }
    }

    public String getName() {
        return name;
    }

    public ItemStack getMaterial() {
        return material;
    }

    public int getSlot() {
        return slot;
    }

    public ItemStack getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isGiveAsVoucher() {
        return giveAsVoucher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGiveAsVoucher(boolean giveAsVoucher) {
        this.giveAsVoucher = giveAsVoucher;
    }
}
