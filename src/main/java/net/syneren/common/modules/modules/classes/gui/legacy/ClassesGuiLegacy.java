/*
 * Static paged menus for choosing classes and upgrading leveled classes, plus a confirmation
 * screen. Each paged menu does its placing in an update handler. The handler puts class icons in
 * the first empty slots, pads the content rows with gray panes and adds arrows that reopen the
 * same menu at a neighbouring page. Closing the upgrade menu reopens the main menu at page 0
 * unless the viewer was first added to the ignored-close set. The confirm click asks for one level
 * above the current one.
 */
package net.syneren.common.modules.modules.classes.gui.legacy;

import com.cryptomorin.xseries.XSound;

import java.util.function.IntConsumer;

import net.syneren.common.modules.modules.classes.ClassesModule;
import net.syneren.common.modules.modules.classes.ClassesModuleSettings;
import net.syneren.common.modules.modules.classes.entity.Class;
import net.syneren.common.modules.modules.classes.entity.ClassMember;
import net.syneren.common.modules.modules.classes.entity.ClassType;
import net.syneren.common.modules.modules.classes.entity.LeveledClass;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.TitleAPI;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.page.Pagination;

import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;

public class ClassesGuiLegacy {

    public static void openMenu(ClassesModule module, ClassMember member, int page) {
        ClassesModuleSettings settings = module.getSettings();

        // One row is added beyond the content rows for the navigation bar, so 5 rows make a 6-row
        // menu whose first 45 slots hold classes and panes.
        SynerenMenu<ClassMember> menu = new SynerenMenu<>(settings.getGuiName(), settings.getRows() + 1);
        Pagination<Class> pagination = new Pagination<>(settings.getPageSize(), module.getClasses());

        // The requested page is clamped into the range 0 to totalPages(), so a stale or negative
        // page still opens a menu.
        if (page <= 0)
            page = 0;
        if (page > pagination.totalPages())
            page = pagination.totalPages();

        // The lambdas need an effectively final copy of the clamped page.
        int finalPage = page;
        menu.setUpdateHandler(() -> {
            if (pagination.exists(finalPage)) {
                for (Class clazz : pagination.getPage(finalPage)) {

                    // Each class takes the first free slot in page order, which is why the panes
                    // are added only after this loop.
                    menu.addMenuClick(clazz.getIcon(member), (type) -> {
                        if (clazz.isDisabled())
                            return;

                        if (type == ClickType.RIGHT) {
                            menu.getIgnoredClose().add(member.getName());
                            clazz.openPreview(settings.getClassName(), member, menu, member.getClassLevel(clazz));
                        } else {
                            member.closeInventory();

                            if (clazz.isDisabled() && !member.isOp()) {
                                TitleAPI.sendTitle(member, "", "&cThis class is currently disabled.", 10, 40, 10);
                                return;
                            }

                            clazz.giveClass(settings, member);
                        }
                    }, menu.firstEmpty(menu.slots));
                }
            }

            // The panes run after the icons so they fill only the gaps, and the arrows reopen this
            // main menu at the other page.
            placePanes(menu, finalPage, pagination.isPrevious(finalPage), pagination.isNextPage(finalPage), pagination, module,
                    otherPage -> openMenu(module, member, otherPage));
            // The upgrade button shows only when at least one class is leveled, and it goes in the
            // middle of the bottom row, slot 49 in a 54-slot menu.
            if (hasAnyLeveledClasses(module)) {
                menu.addMenuClick(settings.getUpgradeIcon().clone().setName("&6&lUpgrade " + settings.getClassName() + "s"), (type) -> {
                    openUpgradeMenu(module, member, 0);
                }, menu.getSize() - 5);
            }
        });

        menu.setAutoUpdate();
        menu.openMenu(member);
    }


    public static void openUpgradeMenu(ClassesModule module, ClassMember member, int page) {
        ClassesModuleSettings settings = module.getSettings();

        SynerenMenu<ClassMember> menu = new SynerenMenu<>(settings.getUpgradeGuiName(), settings.getRows() + 1);
        // Only the leveled classes this member has unlocked are paged here, not every class.
        Pagination<LeveledClass> pagination = new Pagination<>(settings.getPageSize(), module.getUnlockedLeveledClasses(member));

        if (page <= 0)
            page = 0;
        if (page > pagination.totalPages())
            page = pagination.totalPages();

        int finalPage = page;
        menu.setUpdateHandler(() -> {
            if (!pagination.isEmpty() && pagination.exists(finalPage)) {
                for (LeveledClass clazz : pagination.getPage(finalPage)) {

                    menu.addMenuClick(clazz.getUpgradeIcon(member), (type) -> {
                        if (clazz.isDisabled())
                            return;

                        // The maximum-level check runs before the click type is read, so at the
                        // top level neither the preview nor the upgrade opens.
                        if (!clazz.hasNextLevel(member)) {
                            member.playSound(XSound.ENTITY_ENDERMAN_TELEPORT);
                            member.msg("{prefix}You already reached the maximum level for this " + settings.getClassName() + "!");
                            return;
                        }

                        if (type == ClickType.RIGHT) {
                            menu.getIgnoredClose().add(member.getName());
                            // Previews the level an upgrade would give, while the main menu
                            // previews the current level.
                            clazz.openPreview(settings.getClassName(), member, menu, member.getClassLevel(clazz) + 1);
                        } else {
                            // Without this mark, switching to the confirmation screen would fire
                            // the close handler and reopen the main menu.
                            menu.getIgnoredClose().add(member.getName());
                            openConfirmUpgradeMenu(module, member, clazz);
                        }
                    }, menu.firstEmpty(menu.slots));
                }
            }

            placePanes(menu, finalPage, pagination.isPrevious(finalPage), pagination.isNextPage(finalPage), pagination, module, otherPage -> {
                // Turning the page is not a close, so the close handler does not reopen the main
                // menu.
                menu.getIgnoredClose().add(member.getName());
                openUpgradeMenu(module, member, otherPage);
            });
        });

        // Any close that was not marked returns the viewer to the main menu at its first page.
        menu.setCloseHandler(e -> {
            openMenu(module, member, 0);
        });

        menu.setAutoUpdate();
        menu.openMenu(member);
    }

    public static void openConfirmUpgradeMenu(ClassesModule module, ClassMember member, LeveledClass leveledClass) {
        ClassesModuleSettings settings = module.getSettings();

        // A 3-row menu has 27 slots, so slots 11 and 15 sit either side of the centre of the
        // middle row.
        SynerenMenu<ClassMember> menu = new SynerenMenu<>("Are you sure?", 3);

        menu.addMenuClick(settings.getConfirmUpgradeIcon().clone().setName("&a&lUpgrade " + leveledClass.getName()), (type) -> {
            member.closeInventory();
            // The level is read again inside the callback, so after a successful upgrade the
            // message shows the new level. A failed upgrade sends nothing from here.
            leveledClass.upgrade(member, member.getClassLevel(leveledClass) + 1, (success) -> {
                if (success) {
                    member.msg("{prefix}You upgraded your &e&l" + leveledClass.getName() + " &f" + settings.getClassName() + " to level &e&l" + member.getClassLevel(leveledClass));
                    member.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                }
            });
        }, 11);

        menu.addMenuClick(settings.getCancelUpgradeIcon().clone().setName("&c&lCancel upgrade"), (type) -> {
            member.closeInventory();
        }, 15);

        menu.openMenu(member);
    }

    /**
     * Scans every class and stops at the first leveled one.
     */
    private static boolean hasAnyLeveledClasses(ClassesModule module) {
        for (Class clazz : module.getClasses()) {
            if (clazz.getClassType() == ClassType.LEVELED)
                return true;
        }

        return false;
    }

    private static void placePanes(SynerenMenu<ClassMember> menu, int finalPage, boolean previous, boolean nextPage, Pagination<? extends Class> pagination, ClassesModule module, IntConsumer openPage) {
        // Content rows times 9, so 5 rows give slots 0 to 44 and the loop stops at the first slot
        // past them, leaving the bottom row for navigation.
        int maxSlot = module.getSettings().getRows() * 9;
        for (int i : menu.slots) {
            if (i > maxSlot - 1) {
                break;
            }
            // Only empty or air slots are padded, so class icons placed earlier stay.
            if (menu.getInventory().getItem(i) == null || menu.getInventory().getItem(i).getType() == Material.AIR) {
                menu.setItem(i, Color.GRAY.getStainedGlassPane());
            }
        }

        // The arrows sit either side of the middle slot of the bottom row and open the other page
        // of the same menu.
        if (previous) {
            menu.addMenuClick(new ItemBuilder(Material.ARROW).setName("&a◀ &a&lPrevious Page"), (info) -> {
                // Shown only when a previous page exists, so the page passed on is at least 0 for
                // an in-range page.
                openPage.accept(finalPage - 1);
            }, menu.getSize() - 6);
        }
        if (nextPage) {
            menu.addMenuClick(new ItemBuilder(Material.ARROW).setName("&a&lNext Page &a▶"), (info) -> {
                openPage.accept(finalPage + 1);
            }, menu.getSize() - 4);
        }
    }
}
