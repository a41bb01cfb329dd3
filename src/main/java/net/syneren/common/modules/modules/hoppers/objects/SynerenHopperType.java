package net.syneren.common.modules.modules.hoppers.objects;

import java.util.List;

import lombok.Getter;

import net.syneren.common.core.Identifiable;
import net.syneren.common.core.item.GiveItem;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A hopper type from the config: the item that places it and the items it collects.
 */
@Getter
public class SynerenHopperType implements Identifiable, GiveItem {

    private final int id;
    private final String name;
    private final String inventoryName;
    private final String displayName;
    private final Material material;
    private final List<String> lore;
    private final List<CustomItem> pickups;
    /**
     * Not final: left null until getItem first builds it.
     */
    private ItemStack item;

    public SynerenHopperType(int id, String name, String inventoryName, String displayName, Material material, List<String> lore, List<CustomItem> pickups) {
        this.id = id;
        this.name = name;
        this.inventoryName = inventoryName;
        this.displayName = displayName;
        this.material = material;
        this.lore = lore;
        this.pickups = pickups;
    }

    /**
     * The item that places this hopper, built on first use.
     */
    @Override
    public ItemStack getItem() {
        // Built once; every later call returns the same ItemStack instance, so a change made to it
        // shows up in later calls.
        if (item == null) {
            item = new ItemBuilder(material).setName(displayName).setLore(lore).toItemStack();
        }
        return item;
    }

    /**
     * Whether the stack is one of the pickups, compared by material, data, enchants and display name.
     */
    public boolean shouldAccept(ItemStack itemStack) {
        // An empty pickups list accepts nothing.
        return pickups.contains(CustomItem.of(itemStack));
    }
}
