// Stand-in for a voucher: its name, item ({player} in the item's name and lore is the receiver) and the commands it runs.
package net.jartex.vouchers.voucher;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Voucher {

    private final String voucher;
    private final ItemStack item;
    private final List<String> commands;

    public Voucher(String voucher, ItemStack item, List<String> commands) {
        this.voucher = voucher;
        this.item = item;
        this.commands = commands;
    }

    public List<String> getCommands() {
        return commands;
    }

    public String getVoucher() {
        return voucher;
    }

    public ItemStack getItem() {
        return item.clone();
    }

    public ItemStack getItem(Player player) {
        ItemStack stack = getItem();
        if (player == null) {
            return stack;
        }
        ItemMeta meta = stack.getItemMeta();
        if (meta.hasDisplayName()) {
            meta.setDisplayName(meta.getDisplayName().replace("{player}", player.getName()));
        }
        if (meta.hasLore()) {
            List<String> lore = new ArrayList<>();
            for (String line : meta.getLore()) {
                lore.add(line.replace("{player}", player.getName()));
            }
            meta.setLore(lore);
        }
        stack.setItemMeta(meta);
        return stack;
    }
}
