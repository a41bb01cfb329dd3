/*
 * Loads gambling bars from the inventories section of the module config and serves them to the two
 * commands. onEnable registers the admin command, loads the config, then registers the player
 * command with Core. loadConfig clears and refills the shared list, so getByName and getGambling
 * see the bars from the latest load.
 */
package net.syneren.common.modules.modules.gambling;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.requirements.SynerenRequirement;

public class GamblingModule extends CommonModule {

    private final List<GamblingInventory<?, ?>> gambling;

    public GamblingModule() {
        this.gambling = Lists.newArrayList();
    }

    /**
     * Matches bar names ignoring case and returns the first hit, or null when none match; the raw
     * cast drops the wildcard type arguments.
     */
    public GamblingInventory<? extends Member, ?> getByName(String bar) {
        return (GamblingInventory) this.gambling.stream().filter(g -> g.getName().equalsIgnoreCase(bar)).findFirst().orElse(null);
    }

    @Override
    public ModuleConfig setupConfig() {
        return new GamblingConfig(this);
    }

    @Override
    public void onEnable() {
        registerCommand(new AdminGamblingCommand(this));
        loadConfig();

        Core.getInstance().registerCommand(new GamblingBarCommand(this));
    }

    @Override
    public void loadConfig() {
        // Because the list is cleared first, a reload that fails the inventories check leaves no
        // bars loaded.
        this.gambling.clear();
        Config file = getConfig();

        if (!file.contains("inventories")) {
            this.error("Could not find config section inventories");
            return;
        }

        for (String bars : file.getConfigurationSection("inventories").getKeys(false)) {
            String type = file.getString("inventories." + bars + ".type");
            if (type == null) {
                this.error("No type provided for inventory " + bars);
                continue;
            }

            // The type string selects the currency by name; an unknown name is skipped with the
            // same error message as a missing type.
            SynerenCurrency<? extends Member, ?> requirable = SynerenRequirement.getSynerenCurrencyByName(type);
            if (requirable == null) {
                this.error("No type provided for inventory " + bars);
                continue;
            }

            this.gambling.add(new GamblingInventory(bars, file.getConfigurationSection("inventories." + bars), requirable));
        }

        this.log("Successfully loaded " + this.gambling.size() + " gambling inventories.");
    }

    public List<GamblingInventory<?, ?>> getGambling() {
        return gambling;
    }

}
