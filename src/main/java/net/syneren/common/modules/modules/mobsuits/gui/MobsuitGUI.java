/*
 * Builds the suit overview menus: openAllSuits puts every registered suit in the next free slot,
 * where boss suits open a read-only preview of their upgrade tiles and other suits handle the
 * click themselves.
 */
package net.syneren.common.modules.modules.mobsuits.gui;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobsuits.Mobsuit;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.mobsuits.bosses.BossSuit;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;

public class MobsuitGUI {

    private final MobsuitsModule module;

    public MobsuitGUI(MobsuitsModule module) {
        this.module = module;
    }

    public void openAllSuits(MobsuitsMember member) {
        SynerenMenu<Member> menu = module.getSettings().getMenu(member, "menu");
        for (Mobsuit value : module.getSuits().values()) {
            ItemBuilder builder = value.getIcon(module, member);
            menu.addMenuClick(builder, type -> {
                if (value instanceof BossSuit) {
                    // The preview constructor works on a helmet copy, so this view never changes
                    // the player's items.
                    new BossSuitUpgrade(member, ((BossSuit)value), true).open();
                } else {
                    value.handleClick(type, member);
                }
            }, menu.firstEmpty(menu.slots));
        }
        menu.openMenu(member);
    }

    /**
     * Shows just the module's current and next suit in fixed slots 11 and 15, placed from the
     * update handler; a slot stays empty when the module returns null for it.
     */
    @Deprecated
    public void openAvailableSuits(MobsuitsMember member) {
        SynerenMenu<Member> menu = module.getSettings().getMenu(member, "menu");
        menu.setUpdateHandler(() -> {
            Mobsuit currentSuit = module.getCurrentSuit();
            if (currentSuit != null) {
                ItemBuilder current = currentSuit.getIcon(module, member);
                menu.addMenuClick(current, type -> currentSuit.handleClick(type, member), 11);
            }

            Mobsuit nextSuit = module.getNextSuit();
            if (nextSuit != null) {
                ItemBuilder next = nextSuit.getIcon(module, member);
                menu.addMenuClick(next, type -> nextSuit.handleClick(type, member), 15);
            }
        });
        menu.openMenu(member);
    }

}
