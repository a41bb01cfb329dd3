/*
 * Opens a paged menu listing the member's balance logs, one item per log showing its kind, amount
 * and time. Clicking an item deletes that log from the member's in-memory list, closes the
 * inventory and runs the command again. The second run rebuilds the menu from the updated list.
 */
package net.syneren.common.modules.modules.balancelog;

import com.cryptomorin.xseries.XMaterial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import net.syneren.common.commands.core.Command;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BalanceLogCommand extends Command<BalanceLogMember> {

    /**
     * Registered as "balancelogs" with three aliases; the click handler re-runs the primary name.
     */
    public BalanceLogCommand() {
        super("balancelogs");
        addAliases("balancelog");
        addAliases("paylogs");
        addAliases("paylog");
    }

    @Override
    public void onPlayerCommand(BalanceLogMember member, String label, String[] args) {
        PageBuilder<BalanceLogMember> pageBuilder = new PageBuilder<BalanceLogMember>() {
            @Override
            public String getMenuName() {
                return "Balance Logs";
            }

            @Override
            public List<PageItem<BalanceLogMember>> getItems() {
                List<PageItem<BalanceLogMember>> items = new ArrayList<>();
                for (BalanceLog log : member.getBalanceLogMemberData().getLogs()) {
                    ItemBuilder itemStack = new ItemBuilder(XMaterial.PAPER);
                    // The switch sets the material and title for each kind; the source string
                    // names the other player or the place of sale.
                    switch (log.getType()) {
                        case UNKNOWN:
                            itemStack.setName("&4&lUnknown money source");
                            itemStack.setType(Material.BARRIER);
                            break;
                        case PAY_SENT:
                            itemStack.setType(Material.EMPTY_MAP);
                            itemStack.setName("&c&lSent payment &7to &f" + log.getSource());
                            break;
                        case PAY_RECEIVED:
                            itemStack.setType(Material.PAPER);
                            itemStack.setName("&a&lReceived payment &7from &f" + log.getSource());
                            break;
                        case ITEM_SELL:
                            itemStack.setType(Material.GOLD_INGOT);
                            itemStack.setName("&e&lSold item &7in &f" + log.getSource());
                            break;
                    }
                    // The date shows day, month and time but no year, in the server's default time
                    // zone; the long timestamp is accepted because DateFormat.format takes any
                    // Number as epoch milliseconds.
                    itemStack.addLoreLines("",
                            "&7Amount: &2$&a" + Util.format(log.getAmount()),
                            "&7Date: &e" + new SimpleDateFormat("dd/MM HH:mm:ss").format(log.getTimestamp()),
                            "",
                            "&cClick to remove this log");
                    items.add(new PageItem<>(itemStack.hideAttributes().toItemStack(), (m, c) -> {
                        // List.remove drops the first log equal to this one, and only the
                        // in-memory list changes; rows already stored in SQL mode are not touched
                        // here.
                        member.getBalanceLogMemberData().getLogs().remove(log);
                        member.closeInventory();
                        // Having the member run the command again reopens the menu with the log
                        // gone.
                        member.chat("/balancelogs");
                    }));
                }
                return items;
            }

            @Override
            public ItemStack getEmptyItem() {
                return new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE.parseItem())
                        .setName("&c&lNo balance logs found")
                        .addLoreLines("&7That means there is nothing to see here!")
                        .toItemStack();
            }

            @Override
            public int getFixedSize() {
                return 6;
            }
        };
        // The menu is opened at the first page, index 0.
        pageBuilder.apply();
        pageBuilder.openMenu(member, 0);
    }
}
