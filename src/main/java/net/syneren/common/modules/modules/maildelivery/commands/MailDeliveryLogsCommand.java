/*
 * Shows a member's delivery history as a paged menu with one paper item per log entry, ordered
 * oldest first by timestamp. Each item shows the direction and the other player, the time, the
 * stack count and the item names, and clicking it does nothing. When there are no entries, a red
 * pane tells the member how to send a delivery.
 */
package net.syneren.common.modules.modules.maildelivery.commands;

import com.cryptomorin.xseries.XMaterial;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryLog;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryMember;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryModule;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MailDeliveryLogsCommand extends Command<MailDeliveryMember> {

    private final MailDeliveryModule module;

    public MailDeliveryLogsCommand(MailDeliveryModule module) {
        super("maildeliverylogs");
        this.module = module;
        addAliases("giftlog");
        addAliases("giftlogs");
        addAliases("giftslogs");
        addAliases("giftslog");
        addAliases("maildeliverylog");
    }

    @Override
    public void onPlayerCommand(MailDeliveryMember member, String label, String[] args) {
        PageBuilder<Member> pageBuilder = new PageBuilder<Member>() {
            @Override
            public String getMenuName() {
                return "Delivery Logs";
            }

            @Override
            public List<PageItem<Member>> getItems() {
                List<PageItem<Member>> items = new ArrayList<>();
                List<MailDeliveryLog> mailDeliveryLogs = member.getMailDeliveryMemberData().getMailDeliveryLogs();
                // Sorting changes the stored log list itself, so the member's data keeps this
                // order afterwards.
                mailDeliveryLogs.sort(Comparator.comparingLong(MailDeliveryLog::getTimeStamp));
                for(MailDeliveryLog mailDeliveryLog : mailDeliveryLogs) {
                    // The lower-cased type name, such as "to" or "from", is placed before the
                    // other player's name.
                    String type = mailDeliveryLog.getType().name().toLowerCase(Locale.ROOT);
                    ItemBuilder itemBuilder = new ItemBuilder(Material.PAPER)
                            .setName("&f" + type + " &e&l" + mailDeliveryLog.getTarget())
                            .addLoreLines("&7at &a" + new SimpleDateFormat("dd/MM HH:mm:ss").format(new Date(mailDeliveryLog.getTimeStamp())),
                                    "&7Total items: &a" + mailDeliveryLog.getAmount(),
                                    "",
                                    "&7Items:");
                    for(String itemName : mailDeliveryLog.getItemNames()) {
                        itemBuilder.addLoreLines(" &8▪ &f" + itemName);
                    }
                    items.add(new PageItem<>(itemBuilder.toItemStack(), (viewer, clickType) -> {}));
                }
                return items;
            }

            @Override
            public int getFixedSize() {
                return 6;
            }

            @Override
            public ItemStack getEmptyItem() {
                return new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE).setName("&c&lNo Delivery logs")
                        .addLoreLines("&7Start sending packages by using", "&f/maildelivery <player>.").toItemStack();
            }
        }.apply();
        // The menu always opens on the first page, as this command takes no page argument.
        pageBuilder.openMenu(member, 0);
    }
}
