/*
 * Player command named classes, with several aliases, that opens the classes menu. It opens the
 * custom menu when custom-menu.enabled is true in the module config, and otherwise opens the
 * legacy menu with 0 as its third argument.
 */
package net.syneren.common.modules.modules.classes.command;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.classes.ClassesModule;
import net.syneren.common.modules.modules.classes.entity.ClassMember;
import net.syneren.common.modules.modules.classes.gui.custom.ClassesGuiCustom;
import net.syneren.common.modules.modules.classes.gui.legacy.ClassesGuiLegacy;

public class ClassesCommand extends Command<ClassMember> {
    private final ClassesModule module;

    public ClassesCommand(ClassesModule module) {
        super("classes");
        setAliases(Arrays.asList("gkit", "class", "vkit", "specialkit", "specialkits", "godkit", "godkits"));
        this.module = module;
    }

    @Override
    public void onPlayerCommand(ClassMember player, String label, String[] args) {
        if(module.getConfig().getBoolean("custom-menu.enabled",false)){
            // The custom GUI is a static field that may be null; in that case the command silently
            // does nothing and does not fall back to the legacy menu.
            if(ClassesGuiCustom.GUI != null) {
                ClassesGuiCustom.GUI.openMenu(player);
            }
        }else {
            ClassesGuiLegacy.openMenu(module, player, 0);
        }
    }
}
