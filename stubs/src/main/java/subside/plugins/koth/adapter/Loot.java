// Stand-in for a KoTH loot chest: the items configured for it.
package subside.plugins.koth.adapter;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Loot {

    private final Inventory inventory;

    public Loot(String name, List<String> items) {
        this.inventory = Bukkit.createInventory(null, 27, "Loot " + name);
        for (String item : items) {
            String[] parts = item.split(":");
            Material material = Material.matchMaterial(parts[0]);
            if (material != null) {
                inventory.addItem(new ItemStack(material, parts.length > 1 ? Integer.parseInt(parts[1]) : 1));
            }
        }
    }

    public Inventory getInventory() {
        return inventory;
    }
}
