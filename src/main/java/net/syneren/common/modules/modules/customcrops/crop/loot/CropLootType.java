package net.syneren.common.modules.modules.customcrops.crop.loot;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.core.item.ItemUtils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * The item a loot id gives: material, data, name, lore and, for heads, a skin.
 */
@Getter
@Setter
public class CropLootType {

    private final Material material;
    private final byte data;
    private String name;
    private List<String> lore;
    private String skin;
    private UUID skinUuid;

    /**
     * Material and data are fixed per loot id; name, lore and skin stay null unless set, and null
     * means the item keeps its default.
     */
    public CropLootType(Material material, byte data) {
        this.material = material;
        this.data = data;
    }

    public ItemStack toItem(int amount) {
        ItemStack item = new ItemStack(material, amount, data);
        ItemMeta meta = item.getItemMeta();
        if (name != null) meta.setDisplayName(name);
        if (lore != null) meta.setLore(lore);
        // The meta is written back before the skin step, which reads it again from the item, so
        // the name and lore are kept.
        item.setItemMeta(meta);
        // Only head items take the skin; on any other material a configured skin is ignored.
        if (skin != null && item.getItemMeta() instanceof SkullMeta) {
            // Without a configured uuid one is derived from the skin, so every item of this type
            // stacks with the others.
            ItemUtils.setSkullSkin(item, (SkullMeta) item.getItemMeta(), skin,
                    skinUuid != null ? skinUuid : UUID.nameUUIDFromBytes(skin.getBytes(StandardCharsets.UTF_8)));
        }
        return item;
    }
}
