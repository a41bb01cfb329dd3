/*
 * Lets a member either browse and claim their unclaimed deliveries or send items to another
 * player. Any argument count other than one lists deliveries, either through a three-button
 * category menu or straight into a paged list. Exactly one argument resolves the target online or
 * offline, rejects the sender and targets with deliveries turned off, then opens an item-selection
 * menu. Closing that menu opens a confirmation menu whose confirm button builds, saves and
 * registers a MailDelivery, fires MemberMailDeliveryEvent and logs the transfer for both players.
 * After a claim the list reopens because the member runs "/maildelivery openpage <page>", which
 * has two arguments and so takes the listing path again.
 */
package net.syneren.common.modules.modules.maildelivery.commands;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.events.MemberMailDeliveryEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.modules.maildelivery.MailDelivery;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryLog;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryLogType;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryMember;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryModule;
import net.syneren.common.modules.modules.maildelivery.MailDeliverySetting;
import net.syneren.common.modules.modules.maildelivery.MailDeliveryType;
import net.syneren.common.modules.modules.menuinventory.MenuInventoryModule;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.MenuClick;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class MailDeliveryCommand extends Command<Member> {

    /**
     * Supplies unclaimed deliveries, settings, the shared delivery list and server-sent deliveries
     * for every path in this command.
     */
    private final MailDeliveryModule module;

    public MailDeliveryCommand(MailDeliveryModule module) {
        super("maildelivery");
        this.module = module;
        this.addAliases("gift");
        this.addAliases("mailitem");
        this.addAliases("package");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // Zero arguments and the two-argument "openpage <page>" form both land here, so listing
        // and reopening share this branch.
        if (args.length != 1) {
            List<MailDelivery> unclaimedDeliveries = module.getUnclaimedDeliveries(member);
            if (unclaimedDeliveries.isEmpty()) {
                member.msgPrefix("&c", "You do not have any deliveries. Use /" + label + " <player> to send one.");
                // Closes any menu still open, such as the list left open when the last delivery
                // was claimed and the openpage command ran again.
                member.closeInventory();
            } else {
                // Organized mode shows three category buttons, each labelled with its count and
                // opening the same captured list filtered by its type.
                if(module.getSettings().isUseOrganized()) {
                    SynerenMenu<Member> menu = new SynerenMenu<>("Your Deliveries", 3);

                    // The icon and its slot both come from the same settings entry, so moving a
                    // button is a settings change only.
                    menu.addMenuClick(ItemBuilder.of(module.getSettings().getFromPlayers(), new PlaceholderBuilder()
                                    .append("{amount}", getAmountOfDeliveries(member, MailDeliveryType.PLAYER))
                                    .getPlaceholders()),
                            (t) -> openUnclaimedDeliveries(unclaimedDeliveries, member, args, MailDeliveryType.PLAYER),
                            module.getSettings().getFromPlayers().getSlot());
                    menu.addMenuClick(ItemBuilder.of(module.getSettings().getFromServer(), new PlaceholderBuilder()
                                    .append("{amount}", getAmountOfDeliveries(member, MailDeliveryType.SERVER))
                                    .getPlaceholders()),
                            (t) -> openUnclaimedDeliveries(unclaimedDeliveries, member, args, MailDeliveryType.SERVER),
                            module.getSettings().getFromServer().getSlot());
                    menu.addMenuClick(ItemBuilder.of(module.getSettings().getAll(), new PlaceholderBuilder()
                                    .append("{amount}", getAmountOfDeliveries(member, MailDeliveryType.ALL))
                                    .getPlaceholders()),
                            (t) -> openUnclaimedDeliveries(unclaimedDeliveries, member, args, MailDeliveryType.ALL),
                            module.getSettings().getAll().getSlot());

                    menu.openMenu(member);
                } else openUnclaimedDeliveries(unclaimedDeliveries, member, args, MailDeliveryType.ALL);
            }
            return;
        }

        // Send mail delivery to player
        Member target = Members.getMember(args[0]);
        if (target == null) {
            // The offline lookup reports through a callback; a null result means no such player is
            // known.
            Members.getOfflinePlayer(args[0], SettingMember.class, offlineTarget -> {
                if(offlineTarget == null) {
                    member.msgPrefix("&c", "That player does not exist.");
                } else if(offlineTarget.getName().equalsIgnoreCase(member.getName())) {
                    member.msgPrefix("&c", "You can not send items to yourself.");
                } else if(!offlineTarget.getSetting(MailDeliverySetting.getInstance())){
                    member.msgPrefix("&c", "You can not send mail deliveries to this player.");
                } else {
                    // Deferring one tick through the Bukkit scheduler runs prepareDelivery on the
                    // main server thread, whatever thread ran the lookup callback.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            prepareDelivery(member, offlineTarget);
                        }
                    }.runTaskLater(Core.getInstance(), 1L);
                }
            });
        } else if (target.getName().equalsIgnoreCase(member.getName())) {
            member.msgPrefix("&c", "You can not send items to yourself.");
        } else {
            prepareDelivery(member, target);
        }
    }

    /**
     * Counts deliveries by source: a delivery is server-sent when its colour-stripped sender
     * matches the colour-stripped server type name, ignoring case. For example, with 5 unclaimed
     * deliveries of which 2 are server-sent, ALL gives 5, SERVER 2 and PLAYER 3. removeIf works on
     * the list that getUnclaimedDeliveries returns, and claimed or expired entries are not
     * filtered out here as they are in the list view.
     */
    public int getAmountOfDeliveries(Member member, MailDeliveryType type) {
        List<MailDelivery> unclaimedDeliveries = module.getUnclaimedDeliveries(member);
        switch (type) {
            case ALL -> {
                return unclaimedDeliveries.size();
            }
            // Removes everything not sent by the server, so only server deliveries remain to be
            // counted.
            case SERVER -> unclaimedDeliveries.removeIf(unclaimedDelivery
                    -> !Util.colorAndStrip(unclaimedDelivery.getFrom())
                    .equalsIgnoreCase(Util.colorAndStrip(Core.getType().getFullNameColored())));
            case PLAYER -> unclaimedDeliveries.removeIf(unclaimedDelivery
                    -> Util.colorAndStrip(unclaimedDelivery.getFrom())
                    .equalsIgnoreCase(Util.colorAndStrip(Core.getType().getFullNameColored())));
        }
        return unclaimedDeliveries.size();
    }

    // Opens the unclaimed deliveries of the given type, on the page named by "openpage <page>" if given
    private void openUnclaimedDeliveries(List<MailDelivery> unclaimedDeliveries, Member member, String[] args, MailDeliveryType type) {
        // getItems rebuilds page entries from the list captured when the command ran, so stale
        // entries must be filtered inside it.
        PageBuilder<Member> pageBuilder = new PageBuilder<>(PageBuilder.FOUR_ROW_SLOTS) {
            @Override
            public String getMenuName() {
                return "Your Deliveries";
            }

            @Override
            public int getFixedSize() {
                return 6;
            }

            @Override
            public List<PageItem<Member>> getItems() {
                ArrayList<PageItem<Member>> items = new ArrayList<>();
                for (MailDelivery unclaimedDelivery : unclaimedDeliveries) {
                    // The captured list can hold deliveries claimed or expired since it was
                    // fetched, so those are skipped here.
                    if (unclaimedDelivery.isClaimed() || unclaimedDelivery.isExpired()) {
                        continue;
                    }

                    boolean add = true;
                    // Uses the same sender-name test as getAmountOfDeliveries, so the counts on
                    // the category buttons and the filtered lists agree.
                    switch (type) {
                        case ALL -> add = true;
                        case PLAYER -> {
                            if (Util.colorAndStrip(unclaimedDelivery.getFrom())
                                    .equalsIgnoreCase(Util.colorAndStrip(Core.getType().getFullNameColored())))
                                add = false;
                        }
                        case SERVER -> {
                            if (!Util.colorAndStrip(unclaimedDelivery.getFrom())
                                    .equalsIgnoreCase(Util.colorAndStrip(Core.getType().getFullNameColored())))
                                add = false;
                        }
                    }
                    if (!add) {
                        continue;
                    }

                    ItemBuilder itemBuilder = new ItemBuilder(Material.CHEST);
                    itemBuilder.setName("&e&lDelivery &7from " + unclaimedDelivery.getFrom());
                    itemBuilder.addLoreLines("", "&7Items:");

                    for (ItemStack itemStack : unclaimedDelivery.getItemStacks()) {
                        itemBuilder.addLoreLine(" &7" + ItemNames.lookupWithAmount(itemStack));
                    }
                    // Expiry is shown only when the feature is enabled and the delivery's expiry
                    // value is not -1.
                    if (module.getSettings().isUseExpire() && unclaimedDelivery.getExpires() != -1L) {
                        itemBuilder.addLoreLines("", "&7Expires: &f" + DurationFormatter.LONG.formatDateDiffMillis(unclaimedDelivery.getExpires()));
                    }

                    itemBuilder.addLoreLines("", "&a► Click here to claim");

                    items.add(new PageItem<>(itemBuilder, (viewer, clickType) -> {
                        // Throttle clicks so a delivery can not be claimed twice
                        long waitTime = member.getLastTickedNew("DeliveryDelay");
                        // The stored value is a deadline rather than the last click time, so any
                        // click before it is dropped.
                        if (System.currentTimeMillis() < waitTime) {
                            // Clicked too early
                            return;
                        }
                        // The deadline is set before any claim work runs. For example, a click at
                        // 1000 ms sets 1500; a click at 1300 is ignored and one at 1600 goes
                        // ahead.
                        member.setLastTicked("DeliveryDelay", System.currentTimeMillis() + 500L);

                        // Catches clicks on an entry whose delivery was claimed after this page
                        // was built.
                        if (unclaimedDelivery.isClaimed()) {
                            if(member.isOp()) member.msg("&9[ADMIN DEBUG]&f You clicked too fast, this delivery was gone!");
                            viewer.msgPrefix("&c", "This delivery has already been claimed.");
                            return;
                        }

                        member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                        // A firstEmpty result of -1 means no empty slot is left, so nothing is
                        // claimed.
                        if (member.getInventory().firstEmpty() == -1) { // check if inventory is full
                            member.msgPrefix("&c", "You can not claim this right now, your inventory is full!");
                            return;
                        }

                        // check if we have to run commands
                        if (!unclaimedDelivery.getCommands().isEmpty())
                            for (String command : unclaimedDelivery.getCommands())
                                Util.handleAction(command, member);
                        else {
                            // check if items will fit
                            HashMap<Integer, ItemStack> leftOvers = viewer.getInventory().addItem(unclaimedDelivery.getItemStacks());
                            // Bukkit's addItem returns the stacks that did not fit, keyed by
                            // argument index; these are sent back as a new server delivery, so
                            // they then count under the server category.
                            if (leftOvers != null && !leftOvers.isEmpty()) {
                                List<ItemStack> lefties = new ArrayList<>();
                                for (Map.Entry<Integer, ItemStack> entry : leftOvers.entrySet()) {
                                    lefties.add(new ItemBuilder(entry.getValue()).toItemStack());
                                }
                                module.sendItemAsServer(member, lefties.toArray(new ItemStack[0]));
                                member.msgPrefix("&a", "We noticed all the items would not fit. " +
                                        "We have sent you another delivery with the leftover items. " +
                                        "Pick them up once your have free inventory space.");
                            }
                        }

                        member.msgPrefix("&a", "You claimed the delivery from " + unclaimedDelivery.getFrom() + "&a.");

                        // The delivery is marked claimed before it is removed, so any other
                        // handler holding it sees it as claimed through the check above.
                        unclaimedDelivery.setClaimed(true);
                        unclaimedDelivery.remove(module);

                        // Reopen the menu on the current page
                        member.chat("/maildelivery openpage " + getCurrentPage());
                    }));
                }
                return items;
            }
        }.apply(PageBuilder.FOUR_ROW_SLOTS);

        // Page 0 is the default; only the "openpage <page>" form changes it, and Util.parseInt is
        // given 0 as its fallback.
        int page = 0;
        if (args.length >= 2) {
            if(args[0].equalsIgnoreCase("openpage")) page = Util.parseInt(args[1], 0);
        }
        pageBuilder.openMenu(member, page);
    }

    /**
     * Opens a three-row selection menu whose first two rows hold the chosen items and whose last
     * row holds information panes. The click handler moves stacks between the player's inventory
     * and those rows, and closing the menu gathers them and opens the confirmation step.
     */
    private void prepareDelivery(Member member, Member target) {
        // Offline targets were checked before scheduling, while online targets are checked here
        // only if they carry settings.
        if(target instanceof SettingMember) {
            SettingMember settingMember = (SettingMember) target;
            if(!settingMember.getSetting(MailDeliverySetting.getInstance())) {
                member.msgPrefix("&c", "You can not send mail deliveries to this player.");
                return;
            }
        }

        SynerenMenu<Member> menu = new SynerenMenu<>("Select items to send", 3);

        // Slots 0 to 17 are the two top rows; every slot check below relies on this range.
        int[] slots = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17};

        menu.setCloseHandler(closeEvent -> {
            List<ItemStack> items = new ArrayList<>();
            for (int slot : slots) {
                ItemStack item = menu.getItem(slot);
                if (item != null) {
                    items.add(item);
                }
            }
            // Closing with nothing selected ends the flow without opening the confirmation menu.
            if(items.isEmpty()) {
                return;
            }

            SynerenMenu<Member> confirm = new SynerenMenu<>("Are you sure?", 3);
            // Returns the selected items to the sender unless their name is in the selection
            // menu's ignoredClose set, so cancelling or pressing escape gives the items back while
            // confirming keeps them.
            confirm.setCloseHandler(confirmCloseEvent -> {
                if(menu.getIgnoredClose().contains(member.getName())) {
                    return;
                }
                for(ItemStack returnedItem : items) {
                    member.giveItem(returnedItem);
                }
            });

            // The count is the number of stacks, not the item total: two stacks of 64 read "2
            // items".
            List<String> lore = new ArrayList<>(Arrays.asList("&7You are about to send " + items.size() + " items", "&7to &e" + target.getName() + "&7.", "", "&7Items:"));
            for(ItemStack item : items) {
                lore.add(" &7" + ItemNames.lookupWithAmount(item));
            }
            lore.add("");
            lore.add("&a► Click to confirm");

            confirm.addMenuClick(new ItemBuilder(XMaterial.GREEN_TERRACOTTA.parseItem()).setName("&a&lConfirm")
                    .setLore(lore), clickType -> {
                MailDelivery delivery = new MailDelivery(UUID.randomUUID());
                delivery.setFrom(member.getName());
                delivery.setTo(target.getName());
                delivery.setItemStacks(items.toArray(new ItemStack[0]));
                // With expiry enabled, a delivery expires seven days after it is confirmed;
                // otherwise setExpires is not called.
                if(module.getSettings().isUseExpire()) {
                    delivery.setExpires(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(7));
                }
                delivery.saveToFile();

                // The name must be added before closeInventory, because closing fires the
                // confirmation close handler, which would otherwise hand the items back.
                menu.getIgnoredClose().add(member.getName());
                member.closeInventory();

                module.getSettings().sendMessage(member, "delivery-sent", new PlaceholderBuilder().append("{target}", target.getName()));
                module.getMailDeliveries().add(delivery);

                // Logs are written for both sides: the sender's entry records TO the target and
                // the target's entry records FROM the sender.
                new MemberMailDeliveryEvent(member, target, delivery).callEvent();
                addLog(member, target, MailDeliveryLogType.TO, items);
                addLog(target, member, MailDeliveryLogType.FROM, items);
            }, 11);
            confirm.addMenuClick(new ItemBuilder(XMaterial.RED_TERRACOTTA.parseItem()).setName("&c&lCancel")
                            .addLoreLines("", "&c► Click here to cancel")
                            .setLore(lore),
                    new MenuClick() {
                        @Override
                        public void onItemClick(ClickType clickType) {
                            // Closing here triggers the confirmation close handler, which hands
                            // the selected items back.
                            member.closeInventory();
                        }
                    }, 15);

            confirm.openMenu(member);
        });

        // A click in the player's inventory moves the whole stack into the first free top slot; a
        // click in a top slot moves that stack back.
        menu.setClickHandler(clickEvent -> {
            if (clickEvent.getClickedInventory() == null) {
                return;
            }
            if (clickEvent.getClickedInventory().getType() == InventoryType.PLAYER) {
                // When all 18 selection slots are full, nothing moves and only a sound plays.
                if (menu.firstEmpty(slots) == -1) {
                    member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                    return;
                }
                ItemStack item = member.getInventory().getItem(clickEvent.getSlot());
                if (item == null) return;

                // When MenuInventoryModule is loaded, items it does not treat as normal are
                // refused; without it, any item may be added.
                MenuInventoryModule menuInventoryModule = Core.getModuleManager().get(MenuInventoryModule.class);
                if(menuInventoryModule != null) {
                    if(!menuInventoryModule.isNormalItem(item)) return;
                }

                // The player's slot is emptied before the stack is placed in the menu, so the item
                // is moved rather than copied.
                member.getInventory().setItem(clickEvent.getSlot(), new ItemStack(Material.AIR));
                menu.setItem(menu.firstEmpty(slots), item);
                member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
            } else {
                // Slots above 17 hold the information panes and are ignored.
                if (clickEvent.getSlot() > 17) {
                    return;
                }
                ItemStack item = menu.getItem(clickEvent.getSlot());
                if (item != null) {
                    member.playSound(XSound.UI_BUTTON_CLICK);
                    menu.setItem(clickEvent.getSlot(), new ItemStack(Material.AIR));
                    member.getInventory().addItem(item);
                }
            }
        });

        // Fills every slot from 18 to the end of the menu, which for three rows is slots 18 to 26.
        for (int i = 18; i < menu.getSize(); i++) {
            menu.setItem(i, new ItemBuilder(XMaterial.GRAY_STAINED_GLASS_PANE).setName("&7You are sending items to " + target.getName())
                    .addLoreLines("&7Click items from your inventory", "&7to add them. Click them from the top", "&7inventory to take them back.", "&fClose inventory to confirm"));

        }
        menu.openMenu(member);
    }

    /**
     * Builds a log entry naming the other player, the direction, the current time, the stack count
     * and each stack's name with its amount. The entry is stored only if the member resolves to a
     * MailDeliveryMember; otherwise it is dropped.
     */
    private void addLog(Member member, Member target, MailDeliveryLogType logType, List<ItemStack> items) {
        MailDeliveryLog log = new MailDeliveryLog();
        log.setTarget(target.getName());
        log.setType(logType);
        log.setTimeStamp(System.currentTimeMillis());
        log.setAmount(items.size());
        log.setItemNames(new ArrayList<>());
        for(ItemStack item : items) {
            log.getItemNames().add(ItemNames.lookupWithAmount(item));
        }

        MailDeliveryMember mailDeliveryMember = Members.getMember(member, MailDeliveryMember.class);
        if(mailDeliveryMember != null) mailDeliveryMember.getMailDeliveryMemberData().getMailDeliveryLogs().add(log);
    }
}
