/*
 * Handles the rankcolor player command by building a menu with one clickable icon per configured
 * rank color and then opening it. The module settings supply the menu, the color list and the
 * locked or unlocked icon templates, and each icon's name and lore are filled with that color's
 * placeholders. A click checks the permission again and, when the member already has a different
 * color selected, stores the new one and confirms it with a sound and a message.
 */
package net.syneren.common.modules.modules.rankcolor;

import com.cryptomorin.xseries.XSound;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.menu.SynerenMenu;

public class RankColorCommand extends Command<RankColorMember> {



    private final RankColorModule module;

    public RankColorCommand(RankColorModule module) {
        super("rankcolor");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(RankColorMember member, String label, String[] args) {
        RankColorModuleSettings settings = module.getSettings(RankColorModuleSettings.class);
        SynerenMenu<Member> menu = settings.getMenu(member, "menu");
        for (RankColor rankColor : settings.getRankColors()) {

            // The same member and permission are checked for every color, so either all icons use
            // the unlocked template or all use the locked one.
            ConfigItem icon = member.hasPermission("grizzly.rankcolors.use") ? settings.getUnlockedIcon() : settings.getLockedIcon();

            // Placeholders fill the template text; for example, {color-c1} becomes the color's
            // rank-color code and {player} the member's name.
            PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                    .append("{color-c1}", rankColor.getRankColor())
                    .append("{color-c2}", rankColor.getNameColor())
                    .append("{color-name}", rankColor.getName())
                    .append("{player}", member.getName())
                    .append("{rank-name}", rankColor.getRankName());

            // A color whose material gave no item is logged and left out of the menu.
            if (rankColor.getMaterial() == null) {
                Logger.red("Invalid material for rank color " + rankColor.getNameColor());
                continue;
            }

            // The icon is built from a clone of the configured item, and only the name and lore
            // come from the template; a configured slot of -1 puts the icon in the menu's first
            // empty slot.
            menu.addMenuClick(
                    new ItemBuilder(rankColor.getMaterial().clone())
                            .setName(icon.getName(), placeholderBuilder.getPlaceholders())
                            .setLore(icon.getLore(), placeholderBuilder.getPlaceholders()),
                    click -> {
                        // Permission is checked again when the icon is clicked, not only when the
                        // menu is built.
                        if (!member.hasPermission("grizzly.rankcolors.use")) {
                            member.msgPrefix("&c", "You can not use this feature. Upgrade to a &6" + rankColor.getRankName() + " &crank at &6" + Core.getType().getStore() + "&c to unlock the ability to customize your rank color.");
                            return;
                        }

                        // select new rank color
                        RankColor selectedRankColor = member.getSelectedRankColor();
                        // The change applies only when a selected color exists and its key
                        // differs, so clicking the current color does nothing.
                        if (selectedRankColor != null && !selectedRankColor.getIdentifiableName().equals(rankColor.getIdentifiableName())) {
                            member.setSelectedRankColor(rankColor);
                            member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                            member.msgPrefix("&a", "Your rank color is now " + rankColor.getName());
                        }
                    },
                    rankColor.getSlot() == -1 ? menu.firstEmpty(menu.slots) : rankColor.getSlot()
            );

        }
        menu.openMenu(member);
    }
}
