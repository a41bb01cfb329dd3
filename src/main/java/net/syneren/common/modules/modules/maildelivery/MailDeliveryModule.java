/*
 * Keeps every mail delivery in one in-memory list, filled at enable time from the files in the
 * "deliveries" data folder and grown by the server-side send helpers. onEnable must create the
 * settings before loadConfig and loadDeliveries run, because both read them. Each send helper
 * builds a MailDelivery with a random UUID, sets the sender to the server's colored name and an
 * optional seven-day expiry, and saves it to file. It then appends the delivery to the shared list
 * and fires a MemberMailDeliveryEvent for the recipient when a Member object is available.
 */
package net.syneren.common.modules.modules.maildelivery;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.core.MemberData;
import net.syneren.common.events.MemberMailDeliveryEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.maildelivery.commands.MailDeliveryCommand;
import net.syneren.common.modules.modules.maildelivery.commands.MailDeliveryLogsCommand;
import net.syneren.common.modules.modules.maildelivery.commands.MailDeliveryModuleCommand;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.item.ItemBuilder;
import net.jartex.vouchers.JartexVouchersPlugin;
import net.jartex.vouchers.voucher.Voucher;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MailDeliveryModule extends CommonModule {

    /**
     * Shared by every method here: loadDeliveries clears and refills it, the send helpers append
     * to it, and getMailDeliveries hands out this same list rather than a copy.
     */
    private final List<MailDelivery> mailDeliveries;
    private MailDeliveryModuleSettings settings;

    public MailDeliveryModule() {
        this.mailDeliveries = new ArrayList<>();
    }

    @Override
    public ModuleConfig setupConfig() {
        return new MailDeliveryModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // Must come before loadConfig, which calls settings.load(), and before loadDeliveries,
        // which reads isUseExpire(); otherwise both would hit a null field.
        this.settings = new MailDeliveryModuleSettings(this);
        registerCommand(new MailDeliveryModuleCommand(this), new MailDeliveryLogsCommand(this), new MailDeliveryCommand(this));
        registerListener(new MailDeliveryListener(this));
        registerSetting(MailDeliverySetting.getInstance());
        loadConfig();
        loadDeliveries();
        log("enabled");
    }

    @Override
    public void loadConfig() {
        this.settings.load();
    }

    private void loadDeliveries() {
        this.mailDeliveries.clear();
        File file = DataFolder.get().toPath().resolve("deliveries").toFile();
        if(!file.exists()) {
            file.mkdir();
        }
        // listFiles returns null when the path is not a readable directory, for example if mkdir
        // failed, so the guard below ends loading with an empty list.
        File[] files = file.listFiles();
        if(files == null) return;
        for (File f : files) {
            // Files for which load returns null are skipped and do not count toward the logged
            // total.
            MailDelivery load = MailDelivery.load(f);
            if(load != null) {
                this.mailDeliveries.add(load);
                // A stored expiry of -1 is treated as "none"; with expiry enabled, a delivery
                // loaded at time T gets T + 604,800,000 ms (seven days) on the in-memory object.
                if(load.getExpires() == -1L && this.settings.isUseExpire()) {
                    load.setExpires(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
                }
            }
        }
        log("Loaded "+this.mailDeliveries.size()+" mail deliveries.");
    }

    @Override
    public void onDisable() {
        log("disabled");
    }

    @Override
    public Class<? extends MemberData> registerMemberData() {
        return MailDeliveryMemberData.class;
    }

    /**
     * Matches the delivery's recipient against the member's name ignoring case and skips
     * deliveries with no recipient; it applies no other filter, so the result depends only on the
     * recipient name.
     */
    public List<MailDelivery> getUnclaimedDeliveries(Member member) {
        ArrayList<MailDelivery> deliveries = new ArrayList<>();
        for (MailDelivery mailDelivery : getMailDeliveries()) {
            if(mailDelivery.getTo() == null || !mailDelivery.getTo().equalsIgnoreCase(member.getName())) continue;
            deliveries.add(mailDelivery);
        }
        return deliveries;
    }

    /**
     * Uses a fixed notice about a full inventory, so the delivery always carries a non-empty
     * message.
     */
    public void sendItemAsServer(Member target, ItemStack... itemStack) {
        sendItemAsServer(target, "You have received the item as a /maildelivery because your inventory was full.", itemStack);
    }

    /**
     * Voucher names are looked up in the vouchers plugin and unknown names are dropped; if none
     * resolve, the method returns before anything is saved or listed. Unlike the other helpers,
     * notify sets the message flag directly.
     */
    public void sendVoucherAsServer(Member target, String message, boolean notify, String... voucher) {
        MailDelivery delivery = new MailDelivery(UUID.randomUUID());
        delivery.setFrom(Core.getType().getFullNameColored());
        delivery.setTo(target.getName());
        boolean foundVoucher = false;
        List<ItemStack> itemStack = new ArrayList<>();
        for (String s : voucher) {
            Voucher v = JartexVouchersPlugin.getPlugin().getVoucher(s);
            if(v != null) {
                foundVoucher = true;
                itemStack.add(v.getItem(target));
            }
        }
        if(!foundVoucher) return;
        if(getSettings().isUseExpire()) {
            delivery.setExpires(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
        }
        delivery.setItemStacks(itemStack.toArray(new ItemStack[0]));
        delivery.setSpecialMessage(message);
        delivery.setSendMessage(notify);
        delivery.saveToFile();
        getMailDeliveries().add(delivery);
        // The recipient is passed as both event arguments because the sender is the server, not a
        // member.
        new MemberMailDeliveryEvent(target, target, delivery).callEvent();
    }

    /**
     * The target is a plain name, so the delivery is saved and listed even when no Member is
     * found; only the event needs that lookup.
     */
    public void sendCommandAsServer(String target, String message, String display, String... commands) {
        MailDelivery delivery = new MailDelivery(UUID.randomUUID());
        delivery.setFrom(Core.getType().getFullNameColored());
        delivery.setTo(target);
        ArrayList<ItemStack> stacks = new ArrayList<>();
        // A single paper item named after display stands for the commands, which are stored
        // separately on the delivery.
        stacks.add(new ItemBuilder(Material.PAPER).setName(display).toItemStack());
        delivery.setItemStacks(stacks.toArray(new ItemStack[0]));
        if(getSettings().isUseExpire()) {
            delivery.setExpires(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
        }
        // A null or empty message turns off the message flag; otherwise the flag keeps whatever
        // MailDelivery sets by default.
        if(message == null || message.isEmpty()) {
            delivery.setSendMessage(false);
        }
        delivery.getCommands().addAll(Arrays.asList(commands));
        delivery.setSpecialMessage(message);
        delivery.saveToFile();

        getMailDeliveries().add(delivery);
        Member member = Members.getMember(target);
        if(member != null) {
            new MemberMailDeliveryEvent(member, member, delivery).callEvent();
        }
    }

    public void sendItemAsServer(Member target, String message, ItemStack... itemStack) {
        MailDelivery delivery = new MailDelivery(UUID.randomUUID());
        delivery.setFrom(Core.getType().getFullNameColored());
        delivery.setTo(target.getName());
        // The varargs array is stored as passed, so an empty call creates a delivery with no
        // items.
        delivery.setItemStacks(itemStack);
        if(message == null || message.isEmpty()) {
            delivery.setSendMessage(false);
        }
        delivery.setSpecialMessage(message);
        if(getSettings().isUseExpire()) {
            delivery.setExpires(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
        }
        delivery.saveToFile();
        getMailDeliveries().add(delivery);
        new MemberMailDeliveryEvent(target, target, delivery).callEvent();
    }

    public List<MailDelivery> getMailDeliveries() {
        return mailDeliveries;
    }

    public MailDeliveryModuleSettings getSettings() {
        return settings;
    }
}
