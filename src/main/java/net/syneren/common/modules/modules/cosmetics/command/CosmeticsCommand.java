/*
 * Runs the player cosmetics command, which opens a main menu of cosmetic types. A type whose key
 * starts with a slash makes the player run that command. Any other type opens a category menu with
 * its cosmetics. In a category menu, owned cosmetics toggle selection on click and the menu
 * redraws through its update handler. Closing a category reopens the main menu.
 */
package net.syneren.common.modules.modules.cosmetics.command;

import com.cryptomorin.xseries.XSound;

import java.util.List;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.member.CosmeticMember;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

public class CosmeticsCommand extends Command<CosmeticMember> {

    private final CosmeticsModule module;

    public CosmeticsCommand(CosmeticsModule module) {
        super("cosmetics");
        this.module = module;
        addAliases("cosmetic");
    }

    @Override
    public void onPlayerCommand(CosmeticMember member, String label, String[] args) {
        openMainMenu(member);
    }

    public void openMainMenu(CosmeticMember member) {
        SynerenMenu<Member> menu = new SynerenMenu<>("Cosmetics", 4);

        for (CosmeticType type : CosmeticType.CACHE) {
            int cosmeticsAdded = module.getCosmetics(type.getClassType()).size();
            // A normal category is hidden when no cosmetics of its class are registered. Command
            // types show even when empty.
            if (!type.getKey().startsWith("/") && cosmeticsAdded == 0) continue;
            // Types without an icon are never shown, since the icon supplies both the item and the
            // slot.
            if (type.getIcon() == null) continue;

            // Types whose key is a command run that command instead of opening a category
            if (type.getKey().startsWith("/")) {
                menu.addMenuClick(ItemBuilder.of(type.getIcon())
                        .setLore(type.getIcon().getLore(), type.getExternalPlaceholders(member))
                        .toItemStack(), clickType -> {
                    member.closeInventory();
                    member.chat(type.getKey());
                }, type.getIcon().getSlot());
                continue;
            }


            // Fills the icon lore, for example {unlocked} 2 and {total} 5 when the member owns 2
            // of 5 registered cosmetics of that class.
            PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                    .append("{unlocked}", Integer.toString(member.getCosmeticMemberData().getCosmetics(type.getClassType()).size()))
                    .append("{total}", Integer.toString(module.getCosmetics(type.getClassType()).size()));

            menu.addMenuClick(ItemBuilder.of(type.getIcon())
                    .setLore(type.getIcon().getLore(), placeholderBuilder)
                    .toItemStack(), clickType -> {
                openCategory(member, type);
            }, type.getIcon().getSlot());
        }

        menu.openMenu(member);
    }

    public void openCategory(CosmeticMember member, CosmeticType type) {
        List<? extends Cosmetic> cosmetics = module.getCosmetics(type.getClassType());

        // The row count is Util.fitLines of the cosmetic count plus two, never more than six.
        SynerenMenu<Member> menu = new SynerenMenu<>("Cosmetics: " + type.getName(), Math.min(6, Util.fitLines(cosmetics.size()) + 2));

        menu.setUpdateHandler(() -> {
            for (Cosmetic cosmetic : cosmetics) {
                // A locked cosmetic shows the configured locked item under its name in grey bold,
                // in the first empty slot, and cannot be clicked.
                if (!member.hasCosmetic(cosmetic)) {
                    menu.setItem(menu.firstEmpty(menu.slots), ItemBuilder.of(module.getSettings().getLockedCosmeticItem())
                            .setName("&7&l" + cosmetic.getName()));
                    continue;
                }


                // An owned cosmetic without an icon is logged and left out of the menu.
                if (cosmetic.getIcon() == null) {
                    module.error("Cosmetic " + cosmetic.getName() + " has no icon.");
                    continue;
                }

                // The last lore line offers deactivate when the cosmetic is selected and activate
                // otherwise, using messages from the settings.
                menu.addMenuClick(ItemBuilder.of(cosmetic.getIcon()).addLoreLines("", member.hasCosmeticSelected(cosmetic) ? module.getSettings().getMessages().get("deactivate") : module.getSettings().getMessages().get("activate")), clickType -> {
                    // A type with no needed permission is open to everyone. Otherwise the member
                    // needs that permission before selecting.
                    if (cosmetic.getType().getNeededPermission() != null) {
                        if (!member.hasPermission(cosmetic.getType().getNeededPermission())) {
                            member.msgPrefix("&c", "You can not use this cosmetic. You need to upgrade your rank first.");
                            return;
                        }
                    }

                    if (member.hasCosmeticSelected(cosmetic)) {
                        member.unselectCosmetic(cosmetic);
                    } else {
                        member.selectCosmetic(cosmetic);
                    }

                    // Running the update handler again redraws the items, so the
                    // activate/deactivate lore matches the new selection.
                    menu.update();
                    member.playSound(XSound.UI_BUTTON_CLICK, 2, 0);
                }, menu.firstEmpty(menu.slots));
            }
        });


        // Closing the category sends the member back to the main menu.
        menu.setCloseHandler(inventoryCloseEvent -> {
            openMainMenu(member);
        });


        menu.openMenu(member);
    }
}
