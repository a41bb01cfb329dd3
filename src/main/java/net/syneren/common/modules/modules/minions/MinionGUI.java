/*
 * Builds the menu for one placed minion: a header with its stats, the stored items split into
 * stacks, and buttons for fuel, collecting, info, upgrading and pickup. open installs a MenuUpdate
 * that clears and redraws the whole inventory. It runs that update once, opens the menu and adds
 * the member to the minion's viewer set, which the close handler removes again. An item click
 * hands out one displayed stack and calls minion.updateViewers. The upgrade button goes through a
 * confirm menu that charges fragments, raises the level and reopens this menu.
 */
package net.syneren.common.modules.modules.minions;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.minions.events.MemberCollectMinionItemsEvent;
import net.syneren.common.modules.modules.minions.types.AbstractMinionType;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.confirm.ConfirmBuilder;
import net.syneren.common.utils.menu.confirm.ConfirmItem;
import net.syneren.common.utils.menu.interfaces.MenuUpdate;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MinionGUI extends SynerenMenu<Member> {

    private final Minion minion;
    /**
     * Holds the redraw routine set in open; each open call replaces it.
     */
    private MenuUpdate menuUpdate;

    public MinionGUI(Minion minion, AbstractMinionType type) {
        // The title is built from the type name, the module's minion name and Roman.numeralOf of
        // the level the minion has when this menu is constructed.
        super(type.getName() + " " + minion.getModule().getMinionName() + " " + Roman.numeralOf(minion.getLevel()), 6);
        this.minion = minion;
    }

    public void open(Member member) {
        // Nothing opens when the type has no info for the minion's current level.
        AbstractMinionType type = minion.getType();
        MinionLevelInfo levelInfo = type.getLevelInfo(minion.getLevel());
        if (levelInfo == null) {
            return;
        }
        MinionData data = minion.getData();
        // Removes the member from the viewer set that open adds them to at its end.
        setInstantCloseHandler(e -> {
            minion.getViewers().remove(member.getUniqueId());
        });
        // levelInfo and data are captured here, so rerunning this routine redraws with the objects
        // held when open was called. After an upgrade, open is called again to pick up the new
        // level.
        setMenuUpdate(() -> {
            // Clearing first matters because stored items go into the first empty item slot;
            // without it, a redraw would add a second copy of every stack.
            getInventory().clear();
            ItemBuilder builder = new ItemBuilder(Core.getCompatibilityAPI().getPlayerHead(), (short) 3);
            builder.setSkullOwnerNMS(type.getSkullNMS());
            builder.setName("&6&l" + type.getName() + " Minion");
            for (String s : type.getDescription()) {
                builder.addLoreLine("&f" + s);
            }
            builder.addLoreLines("", "&6▏ &6&lMinion Info",
                    "&6▏ &7Time between actions: &a" + levelInfo.getCooldown(),
                    "&6▏ &7Max storage: &e" + levelInfo.getMaxStorage(),
                    "&6▏ &7Resources generated: &b" + Util.format(data.getResourcesGenerated()));
            setItem(4, builder);
            // Each stored item is shown as full 64-item stacks plus one remainder stack; 150 items
            // become two stacks of 64 and one of 22, each a separate clickable entry.
            for (MinionItemData value : data.getItems().values()) {
                long amount = value.getAmount();
                long stacks = amount / 64;
                if (stacks > 0) {
                    for (long i = 0; i < stacks; i++) {
                        handleItem(member, this, value, 64);
                    }
                }
                long modulo = amount % 64;
                if (modulo > 0) {
                    handleItem(member, this, value, (int) modulo);
                }
            }
            int stackCount = 0;
            // maxStacks is the capacity in whole stacks, rounded up, so a capacity of 160 gives 3.
            // Every item slot after the first 3 that is still empty gets a barrier.
            int maxStacks = (int) Math.ceil(minion.getMaxItems() / 64D);
            for (int itemSlot : Minion.ITEM_SLOTS) {
                if (++stackCount > maxStacks) {
                    ItemStack item = getItem(itemSlot);
                    if (item == null || item.getType() == Material.AIR) {
                        item = new ItemBuilder(Material.BARRIER).setName("&8No Item").toItemStack();
                        setItem(itemSlot, item);
                    }
                }
            }
            ItemBuilder fuel = new ItemBuilder(Material.FURNACE);
            fuel.setName("&e&lFuel");
            fuel.addLoreLines("&fIncrease the speed of your " + minion.getModule().getMinionName().toLowerCase(Locale.ROOT) + " by", "&fadding " + minion.getModule().getMinionName().toLowerCase(Locale.ROOT) + " fuel items here.", "",
                    "&fNote when you have added ", "&fthe fuel you cant take it back!", "",
                    "&a&lClick&7 to add fuel.");
            // Buttons sit at fixed offsets from the end of the menu; for a 54-slot menu they are
            // slots 46, 47, 49, 51 and 52.
            minion.addFuel(getSize() - 8, member, type, this, fuel);
            ItemBuilder collectAllItems = new ItemBuilder(Material.STORAGE_MINECART);
            collectAllItems.setName("&e&lCollect all items");
            collectAllItems.addLoreLines("", "&fClick here to collect all items generated", "&fby your " + minion.getModule().getMinionName().toLowerCase(Locale.ROOT).toLowerCase(Locale.ROOT) + "!", "", "&a&lClick&7 to collect all items.");
            minion.collectAllItems(getSize() - 7, member, type, this, collectAllItems);
            // The info button appears only when the "load-harcoded" config flag is true or absent.
            if (minion.getModule().getConfig().getBoolean("load-harcoded", true)) {
                ItemBuilder info = new ItemBuilder(Material.BOOK);
                info.setName("&e&lInfo");
                info.addLoreLines("", "&a&lClick&7 for " + minion.getModule().getMinionName().toLowerCase(Locale.ROOT) + " info.");
                addMenuClick(info, clickType -> {
                    member.closeInventory();
                    // Sends the /minionshelp command as the member after closing the menu.
                    member.chat("/minionshelp");
                }, getSize() - 5);
            }
            ItemBuilder upgrade = new ItemBuilder(Material.BLAZE_POWDER);
            upgrade.setName("&e&l" + minion.getModule().getMinionName() + " Upgrade");
            upgrade.addLoreLines("&fUpgrade your minion to make your",
                    "&f" + minion.getModule().getMinionName() + " buddy even better!",
                    "&f");
            // A missing next-level entry means the minion is at its top level, which also makes
            // handleUpgrade install the max-level message instead of the purchase flow.
            MinionLevelInfo nextLevelInfo = type.getLevelInfo(minion.getLevel() + 1);
            if (nextLevelInfo == null) {
                upgrade.addLoreLines("&c▏ &c&lMax level reached");
            } else {
                String timeBetween = levelInfo.getCooldown();
                // A stat is shown as the struck-through old value, an arrow and the new value only
                // when the next level changes it; otherwise the current value stands alone.
                if (!levelInfo.getCooldown().equals(nextLevelInfo.getCooldown())) {
                    timeBetween = "&m" + levelInfo.getCooldown() + "&r &8" + "➜" + " &a" + nextLevelInfo.getCooldown();
                }
                String maxStorage = String.valueOf(levelInfo.getMaxStorage());
                if (levelInfo.getMaxStorage() != nextLevelInfo.getMaxStorage()) {
                    maxStorage = "&m" + levelInfo.getMaxStorage() + "&r &8" + "➜" + " &e" + nextLevelInfo.getMaxStorage();
                }
                upgrade.addLoreLines("&6▏ &6&lNext tier",
                        "&6▏ &7Time between actions: &a" + timeBetween,
                        "&6▏ &7Max storage: &e" + maxStorage,
                        "",
                        "&a&lClick&7 to upgrade your " + minion.getModule().getMinionName().toLowerCase(Locale.ROOT) + ".");

            }
            handleUpgrade(getSize() - 3, upgrade, nextLevelInfo);
            ItemBuilder pickup = new ItemBuilder(Material.BEDROCK);
            pickup.setName("&e&lPickup " + minion.getModule().getMinionName());
            pickup.addLoreLines("&fWould you like to relocate your " + minion.getModule().getMinionName().toLowerCase(Locale.ROOT) + "?", "&fSimply click this button and it will be", "&fadded back to your inventory.", "", "&a&lClick&7 to pickup your " + minion.getModule().getMinionName().toLowerCase(Locale.ROOT) + ".");
            minion.pickupMinions(getSize() - 2, member, type, this, pickup);
        });
        // The inventory is filled before it opens, and the member is registered as a viewer only
        // after opening.
        getMenuUpdate().onUpdate();
        member.openInventory(this);
        minion.getViewers().add(member.getUniqueId());
    }

    /**
     * Places one clickable stack of amount items in the first empty slot of Minion.ITEM_SLOTS,
     * using the item's display name (or &f plus its plain name) and its lore. A CustomItem without
     * an ItemStack is skipped.
     */
    private void handleItem(Member member, SynerenMenu<Member> menu, MinionItemData value, int amount) {
        CustomItem customItem = value.getItem();
        ItemStack item = customItem.getItem();
        if (item == null) {
            return;
        }
        ItemBuilder builder = new ItemBuilder(item);
        String name = customItem.getDisplayName();
        if (name != null) {
            builder.setName(name);
        } else {
            builder.setName("&f" + customItem.getName());
        }
        List<String> lore = customItem.getLore();
        if (lore != null) {
            builder.setLore(customItem.getLore());
        }
        builder.setAmount(amount);
        // The amount shown is checked against the live MinionItemData at click time, because other
        // stacks of the same item, or other viewers, may already have taken from it. If too few
        // remain, the menu closes with a message.
        menu.addMenuClick(builder, clickType -> {
            if (!value.has(amount)) {
                member.closeInventory();
                member.msg("&c&l(!)&c Item no longer available.");
                return;
            }
            // Taking items frees storage, so the full flag is cleared before the count is reduced.
            minion.setFull(false);
            value.remove(amount);
            // The given stack is rebuilt from the stored item with the same name and lore. Unlike
            // the menu icon, a null display name leaves the item's own name unchanged.
            ItemBuilder itemToGive = new ItemBuilder(item);
            if (name != null) {
                itemToGive.setName(name);
            }
            if (lore != null) {
                itemToGive.setLore(lore);
            }
            itemToGive.setAmount(amount);
            ItemStack itemStack = itemToGive.toItemStack();
            member.giveItem(itemStack);
            // The event receives exactly the stack handed to the member; updateViewers is then
            // called for the minion's viewers.
            new MemberCollectMinionItemsEvent(member, minion, Collections.singletonList(itemStack)).callEvent();
            minion.updateViewers();
        }, menu.firstEmpty(Minion.ITEM_SLOTS));
    }

    /**
     * At max level the button only sends a message; otherwise a click prices the next level and
     * opens a confirm menu.
     */
    private void handleUpgrade(int slot, ItemBuilder builder, MinionLevelInfo nextLevelInfo) {
        if (nextLevelInfo == null) {
            addMenuClick(builder, (member, clickType) -> {
                member.msg("&c&l(!)&c Max level reached!");
            }, slot);
        } else {
            addMenuClick(builder, (member, clickType) -> {
                // Requirements are looked up on each click. A null map (fragments module or
                // fragment missing) or an empty one (a level with no price) closes the menu with a
                // message.
                Map<Fragment, Integer> requirements = nextLevelInfo.getRequirements(minion.getType());
                if (requirements == null || requirements.isEmpty()) {
                    member.closeInventory();
                    member.msg("&c&l(!)&c No requirements found!");
                    return;
                }
                List<String> lore = new ArrayList<>();
                lore.add("");
                lore.add("&6&l*&r &ePrice");
                for (Map.Entry<Fragment, Integer> entry : requirements.entrySet()) {
                    Fragment key = entry.getKey();
                    Integer amount = entry.getValue();
                    lore.add("  &7- &f" + amount + " x " + ItemNames.lookup(key.getCachedFragment()));
                }
                // True only when the member has every listed amount; the loop stops at the first
                // fragment that falls short.
                Function<Member, Boolean> hasEnough = who -> {
                    boolean enough = true;
                    for (Map.Entry<Fragment, Integer> entry : requirements.entrySet()) {
                        Fragment key = entry.getKey();
                        Integer amount = entry.getValue();
                        if (!key.has(who, amount)) {
                            enough = false;
                            break;
                        }
                    }
                    return enough;
                };
                // Removes every listed amount without checking, so it runs only after hasEnough
                // passes.
                Consumer<Member> take = who -> {
                    for (Map.Entry<Fragment, Integer> entry : requirements.entrySet()) {
                        Fragment key = entry.getKey();
                        Integer amount = entry.getValue();
                        key.remove(who, amount);
                    }
                };
                lore.add("");
                lore.add("&a&lClick&f to confirm the upgrade.");
                new ConfirmBuilder<Member>() {

                    @Override
                    public String getTitle() {
                        return "Upgrade " + minion.getModule().getMinionName();
                    }

                    @Override
                    public ConfirmItem<Member> getConfirm() {
                        return new ConfirmItem<>(lore.toArray(new String[0]), (m, t) -> {
                            // Checked again on confirm because the member's fragments may have
                            // changed while the confirm menu was open.
                            if (!hasEnough.apply(member)) {
                                member.msg("&c&l(!)&c You do you not have enough items to upgrade the " + minion.getModule().getMinionName().toLowerCase(Locale.ROOT) + ".");
                                return;
                            }
                            take.accept(member);
                            // The level comes from nextLevelInfo. open is then called again so the
                            // redraw routine captures the new level's info, since the old routine
                            // still holds the previous level.
                            int level = nextLevelInfo.getLevel();
                            minion.setLevel(level);
                            minion.updateViewers();
                            m.msg("&a&l(!)&a Successfully upgraded the " + minion.getModule().getMinionName().toLowerCase(Locale.ROOT) + " to level " + level + ".");
                            MinionGUI.this.open(member);
                        });
                    }

                    @Override
                    public ConfirmItem<Member> getDeny() {
                        // Deny closes the confirm menu, plays a click sound and reopens the minion
                        // menu, which also re-adds the member as a viewer.
                        return new ConfirmItem<>((m, t) -> {
                            m.closeInventory();
                            m.playSound(XSound.UI_BUTTON_CLICK);
                            MinionGUI.this.open(m);
                        });
                    }
                }.openConfirmMenu(member);
            }, slot);
        }
    }

    public Minion getMinion() {
        return minion;
    }

    public MenuUpdate getMenuUpdate() {
        return menuUpdate;
    }

    public void setMenuUpdate(MenuUpdate menuUpdate) {
        this.menuUpdate = menuUpdate;
    }
}
