/*
 * Builds the six-row menu in which one player reviews a duel request before accepting it. It shows
 * the opponent's inventory, the duel settings and an accept button. It coordinates with the other
 * side through three flags passed in: this side's accepted, the opponent's otherAccepted and a
 * cancelled flag. When the second side accepts, both players move on to the betting menu; closing
 * before then declines the request.
 */
package net.syneren.common.modules.modules.duels.gui;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.duels.setting.DuelSettingType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.inventory.ItemStack;

public class DuelAcceptGui {
    private final SynerenMenu<DuelsMember> menu;

    public DuelAcceptGui(DuelsModule module, Set<DuelSettingType> settings, DuelsMember member, DuelsMember target, AtomicBoolean accepted, AtomicBoolean otherAccepted, AtomicBoolean cancelled) {
        menu = new SynerenMenu<>("Duel: " + target.getName(), 6);

        // Returning false rejects the click. A player who cannot duel, or maintenance, closes the
        // menus; only maintenance sets cancelled first, so only then does the close handler skip
        // the decline messages.
        menu.setClickHandler(inventoryClickEvent -> {
            if (!module.canDuel(member, true)) {
                member.closeInventory();
                return false;
            }
            if (!module.canDuel(target, true)) {
                target.closeInventory();
                member.msgPrefix("&c", "&7Your opponent is currently unable to duel.");
                return false;
            }

            if (module.isMaintenance()) {
                cancelled.set(true);
                member.msgPrefix("&c", "&7Duels is currently in maintenance.");
                member.closeInventory();

                target.msgPrefix("&c", "&7Duels is currently in maintenance.");
                target.closeInventory();
                return false;
            }

            return true;
        });

        menu.setAllowItemPickup(false);

        menu.setUpdateHandler(() -> {
            // Slots 36 to 44 form the separator row between the opponent's items above and the
            // settings row below.
            for (int slot : new int[]{36, 37, 38, 39, 40, 41, 42, 43, 44}) {
                menu.addMenuClick(new ItemBuilder(XMaterial.BLACK_STAINED_GLASS_PANE)
                        .setName("&fDuel settings")
                        .toItemStack(), clickType -> {}, slot);
            }

            for (ItemStack content : target.getInventory().getContents()) {
                // Each item goes into the first empty slot, so the opponent's inventory fills the
                // menu from slot 0 in its own order.
                menu.addMenuClick(content, clickType -> {}, menu.getInventory().firstEmpty());
            }

            // Armor is added separately only on versions not newer than v1_9_R1; on newer versions
            // Bukkit's getContents already includes the armor slots.
            if (!NMSVersion.isGreaterThan(NMSVersion.v1_9_R1)) {
                for (ItemStack content : target.getInventory().getArmorContents()) {
                    menu.addMenuClick(content, clickType -> {}, menu.getInventory().firstEmpty());
                }
            }

            List<DuelSettingType> values = new ArrayList<>(module.getSettings().values());
            for (int i = 0; i < values.size(); i++) {
                // Only 8 settings fit in slots 45 to 52, since slot 53 holds the accept button;
                // any further settings are not shown.
                if (i >= 8) break;

                DuelSettingType setting = values.get(i);

                ItemBuilder builder = new ItemBuilder(setting.getIcon());
                builder.setName("&e" + setting.getName());

                if (setting.getDescription().length > 0) {
                    builder.addLoreLine("");
                    builder.addLoreLines(setting.getDescription());
                }

                // The status reflects the settings chosen for this duel, not the module's full
                // list, which only supplies the icons.
                builder.addLoreLines("", "&7Status: " + (settings.contains(setting) ? "&aEnabled" : "&cDisabled"));

                menu.addMenuClick(builder, (player, clickType) -> member.playSound(XSound.UI_BUTTON_CLICK, 1, 2), 45 + i);
            }

            // getSize() - 1 is the menu's last slot. After this player accepts, the button there
            // turns into a pending marker that only plays a sound.
            if (accepted.get()) {
                ItemBuilder builder = new ItemBuilder(XMaterial.YELLOW_DYE);
                builder.setName("&aPending...");
                builder.addLoreLines("&7The other user hasn't accepted yet.", "&7Close the menu to cancel the duel.");

                menu.addMenuClick(builder, clickType -> member.playSound(XSound.UI_BUTTON_CLICK, 1, 2), menu.getSize() - 1);
            } else {
                ItemBuilder builder = new ItemBuilder(XMaterial.LIME_DYE);
                builder.setName("&aAccept duel");
                builder.addLoreLines("&a&lClick &7to accept the duel", "&7You can cancel the duel by closing", "&7the menu");

                menu.addMenuClick(builder, clickType -> {
                    member.playSound(XSound.BLOCK_NOTE_BLOCK_PLING, 1, 2);
                    accepted.set(true);

                    // Whoever accepts second opens the betting menu for both, with target as its
                    // first player and this member as its second.
                    if (otherAccepted.get()) {
                        DuelBetGui gui = new DuelBetGui(module, settings, target, member);

                        target.setInBetting(true);
                        member.setInBetting(true);

                        gui.open(target);
                        gui.open(member);
                    } else {
                        // Otherwise only redraw, so this side now shows the pending button.
                        menu.update();
                    }
                }, menu.getSize() - 1);
            }
        });

        menu.setCloseHandler(inventoryCloseEvent -> {
            // With both sides accepted, the close comes from the betting menu replacing this one
            // and is not a decline.
            if (accepted.get() && otherAccepted.get()) return;

            // cancelled makes the decline messages go out once; if the opponent's menu shares the
            // flag, closing the opponent's inventory here does not repeat them.
            if (!cancelled.get()) {
                cancelled.set(true);

                target.closeInventory();
                member.sendMessage(Util.color("&7You declined the duel request."));
                target.sendMessage(Util.color("&7The opposing player declined the duel request."));
            }
        });
    }


    public void open(DuelsMember player) {
        this.menu.openMenu(player);
    }
}
