/*
 * Builds raffle inventories from the config and binds each one to a currency found by its "type"
 * name. A timer then asks every raffle to try to end once per cycle. onEnable registers the
 * commands, creates RaffleData, starts the timer, then loads the config and after it the data.
 * onDisable saves the data. A reload ends running RAFFLE-type raffles before it rebuilds the list.
 */
package net.syneren.common.modules.modules.raffletickets;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.currency.core.CurrencyModule;
import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.requirements.SynerenRequirement;

public class RaffleTicketsModule extends CommonModule {

    /**
     * Shared by the timer, getByName and loadConfig. It is cleared and refilled on every reload.
     */
    private final List<RaffleInventory<?, ?>> raffles = Lists.newArrayList();
    private RaffleData data;

    /**
     * Matches names case-insensitively and returns the first match, or null when none matches.
     */
    public RaffleInventory<? extends Member, ?> getByName(String name) {
        return raffles.stream().filter(raffle -> raffle.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    @Override
    public ModuleConfig setupConfig() {
        return new RaffleTicketsConfig(this);
    }

    @Override
    public void onEnable() {
        registerCommand(new AdminRaffleTicketsCommand(this));
        registerCommand(new RaffleTicketsCommand(this));

        data = new RaffleData();
        // Delay and period are both 20 ticks. The timer is started before loadConfig fills the
        // list, so early ticks may see it empty.
        registerTask(Core.getScheduler().runTaskTimer(() -> {
            for (RaffleInventory<?,?> raffle : raffles) {
                raffle.tryToEnd();
            }
        },20,20));

        loadConfig();
        data.load();

    }

    @Override
    public void loadConfig() {
        // Only RAFFLE-type raffles get end() before the list is cleared. LOTTERY raffles are
        // dropped without it.
        for (RaffleInventory<?,?> raffle : raffles) {
            if (raffle.getRaffleType() == RaffleType.RAFFLE) {
                raffle.end();
            }
        }
        raffles.clear();
        Config file = getConfig();

        if (file.contains("raffles")) {
            for (String raffles : file.getConfigurationSection("raffles").getKeys(false)) {
                try {
                    String type = file.getString("raffles." + raffles + ".type");
                    if (type == null) {
                        error("No type provided for inventory " + raffles);
                        continue;
                    }

                    SynerenCurrency<? extends Member, ?> requirable = SynerenRequirement.getSynerenCurrencyByName(type);
                    // An unknown currency name logs the same message as a missing type.
                    if (requirable == null) {
                        error("No type provided for inventory " + raffles);
                        continue;
                    }

                    this.raffles.add(new RaffleInventory<>(raffles, file.getConfigurationSection("raffles." + raffles), requirable, this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    error("Could not load raffle " + raffles);
                }
            }
            // The count covers only the raffles that were built.
            log("Successfully loaded " + this.raffles.size() + " raffles inventories.");
        } else {
            error("Could not find config section inventories");
        }
    }

    @Override
    public void onDisable() {
        data.save();
    }

    public CurrencyModule getCurrencyModule() {
        return Core.getModuleManager().get(CurrencyModule.class);
    }

    public List<RaffleInventory<?, ?>> getRaffles() {
        return raffles;
    }

    public RaffleData getData() {
        return data;
    }
}
