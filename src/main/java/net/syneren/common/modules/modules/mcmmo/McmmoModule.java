/*
 * Enables the mcMMO credit features only when the mcMMO plugin is loaded. onEnable registers the
 * redeem GUI, banknote and gem listeners, followed by the credit, banknote and gem commands. A
 * public static flag records whether this setup finished, and onDisable clears it.
 */
package net.syneren.common.modules.modules.mcmmo;

import net.syneren.common.member.Members;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.mcmmo.banknotes.McMMOBankNote;
import net.syneren.common.modules.modules.mcmmo.banknotes.McMMOBanknoteCommand;
import net.syneren.common.modules.modules.mcmmo.commands.AddCreditsCommand;
import net.syneren.common.modules.modules.mcmmo.commands.CreditsCommand;
import net.syneren.common.modules.modules.mcmmo.commands.RedeemCommand;
import net.syneren.common.modules.modules.mcmmo.commands.SetCreditsCommand;
import net.syneren.common.modules.modules.mcmmo.commands.TakeCreditsCommand;
import net.syneren.common.modules.modules.mcmmo.gems.Gems;
import net.syneren.common.modules.modules.mcmmo.gems.GemsCommand;
import net.syneren.common.modules.modules.mcmmo.inventory.RedeemGUI;
import net.syneren.common.modules.modules.mcmmo.manager.McmmoMember;

import org.bukkit.Bukkit;

@SuppressWarnings("unused")
public class McmmoModule extends CommonModule {
    /**
     * Static, so it is shared by every instance. Only onEnable sets it true, after registration
     * succeeds, and onDisable sets it false.
     */
    public static boolean ENABLED;

    /**
     * Looks up a member by name as a McmmoMember through Members.getMember.
     */
    public static McmmoMember getTarget(String target) {
        return Members.getMember(target, McmmoMember.class);
    }

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        // Returning early skips all listener and command registration and leaves ENABLED
        // unchanged.
        if (Bukkit.getPluginManager().getPlugin("mcMMO") == null) {
            error("&d&l(!)&c mcMMO not found, RedeemmcMMO not enabled.");
            return;
        }

        registerListener(
                new RedeemGUI(),
                new McMMOBankNote(),
                new Gems()
        );

        registerCommand(
                new RedeemCommand(),
                new McMMOBanknoteCommand(),
                new CreditsCommand(),
                new GemsCommand(),
                new AddCreditsCommand(),
                new TakeCreditsCommand(),
                new SetCreditsCommand()
        );

        log("enabled");
        // Set last, so the flag is only true once every listener and command is registered.
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }
}
