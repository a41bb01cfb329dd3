/*
 * Handles /mobsuits and its aliases. Exactly one argument equal to "enchanter" in any case opens
 * the enchanter GUI, but only if the module's settings list at least one enchant. Any other input,
 * including "enchanter" when no enchants are configured, opens the all-suits GUI.
 */
package net.syneren.common.modules.modules.mobsuits.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.mobsuits.MobsuitsMember;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.mobsuits.enchanter.MobsuitEnchanterGUI;
import net.syneren.common.modules.modules.mobsuits.gui.MobsuitGUI;

public class MobsuitsCommand extends Command<MobsuitsMember> {

    private final MobsuitsModule module;

    public MobsuitsCommand(MobsuitsModule module) {
        super("mobsuits");
        addAliases("mobsuit");
        addAliases("bosssuit");
        addAliases("bosssuits");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(final MobsuitsMember member, String label, String[] args) {

        if (args.length == 1 && args[0].equalsIgnoreCase("enchanter") && !module.getSettings().getEnchants().isEmpty()) {
            new MobsuitEnchanterGUI(module).openEnchanter(member);
            return;
        }

        new MobsuitGUI(module).openAllSuits(member);
    }
}
