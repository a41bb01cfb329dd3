/*
 * Builds the default whitelist for duel items and writes it to the config as material names when
 * the file has no whitelisted-items key.
 */
package net.syneren.common.modules.modules.duels;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class DuelsConfig extends ModuleConfig {

    public DuelsConfig(DuelsModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("whitelisted-items")) {
            List<String> items = new ArrayList<>();
            for (Material defaultItem : getDefaultItems()) {
                items.add(defaultItem.name());
            }
            // set writes the value into the file's own data, not as a default, so the list can be
            // edited later.
            file.set("whitelisted-items", items);
        }
    }

    public List<Material> getDefaultItems() {
        // Starts from a copy of Item.isAll(), then adds potions, every edible material, arrows,
        // ender pearls and AIR.
        List<Material> items = new ArrayList<>(Item.isAll());

        items.add(Material.POTION);

        for (Material mat : Material.values()) {
            if (mat.isEdible()) {
                items.add(mat);
            }
        }

        items.add(Material.ARROW);
        items.add(Material.ENDER_PEARL);
        items.add(Material.AIR);
        return items;
    }
}
