/*
 * Wires up the souls module on enable: placeholders, admin and player commands, two listeners, the
 * souls requirement, and the soul cheque currency when a CurrencyModule is present. The static
 * ENABLED flag becomes true only after all of this is registered, and it is cleared on disable.
 */
package net.syneren.common.modules.modules.souls;

import net.syneren.common.Core;
import net.syneren.common.currency.core.CurrencyModule;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.souls.commands.AdminSoulsCommand;
import net.syneren.common.modules.modules.souls.commands.SoulsCommand;
import net.syneren.common.modules.modules.souls.listeners.MobDeathEvent;
import net.syneren.common.modules.modules.souls.listeners.SoulsListener;
import net.syneren.common.utils.requirements.SynerenRequirement;

public class SoulsModule extends CommonModule {

    public static boolean ENABLED;

    @Override
    public ModuleConfig setupConfig() {
        return new SoulsConfig(this);
    }

    @Override
    public void onEnable() {

        // The instance is not kept, because its constructor does the placeholder registration.
        new SoulsPlaceholders();

        registerCommand(new AdminSoulsCommand(this));
        registerCommand(new SoulsCommand(this));
        registerListener(new MobDeathEvent(this));
        registerListener(new SoulsListener());

        SoulsCurrency soulsCurrency = new SoulsCurrency();
        SynerenRequirement.registerRequireable(soulsCurrency);
        // When no CurrencyModule is loaded, this is skipped with no log, and no soul cheque is
        // registered. When one is loaded, the same banknote instance goes to both addCurrency and
        // registerCurrency.
        Core.getModuleManager().getModule(CurrencyModule.class).ifPresent(m -> {
            SoulsBanknote soulsBanknote = new SoulsBanknote();
            m.addCurrency(soulsBanknote);
            m.registerCurrency(soulsBanknote);
        });

        log("enabled");

        ENABLED = true;

    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }
}
