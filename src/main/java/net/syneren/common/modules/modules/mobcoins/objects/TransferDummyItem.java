package net.syneren.common.modules.modules.mobcoins.objects;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * A decoration item of the coin shop; "{amount}" in its name and lore shows the viewer's coins.
 */
@Getter
@Setter
public class TransferDummyItem {

    private String key;
    private int slot;
    private String material;
    private int amount;
    private String name;
    private List<String> lore;

    /**
     * The material is looked up in Essentials' item database first, then as a Bukkit name.
     */
    protected ItemBuilder createBuilder() {
        // Essentials' item names are tried first; a plain Bukkit material name is the fallback.
        ItemStack stack = EssAPI.getItemStack(material);
        // Upper-cased so "stone" matches STONE; a name neither lookup knows makes valueOf throw
        // IllegalArgumentException.
        ItemBuilder builder = stack != null ? new ItemBuilder(stack) : new ItemBuilder(Material.valueOf(material.toUpperCase()));
        return builder.setAmount(amount);
    }

    public ItemStack getItem(MobCoins mobCoins, MobCoinsMember member) {
        // Shown as the plain number with no grouping, e.g. "12500".
        String coins = String.valueOf(member.getMobCoins());
        // name must be set; lore may be null and is then skipped.
        ItemBuilder builder = createBuilder().setName(name.replace("{amount}", coins));
        if (lore != null) {
            lore.forEach(line -> builder.addLoreLine(line.replace("{amount}", coins)));
        }
        return builder.toItemStack();
    }
}
