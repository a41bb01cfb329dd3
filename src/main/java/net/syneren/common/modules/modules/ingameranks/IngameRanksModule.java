/*
 * Loads in-game ranks from the module config into a set of Rank objects and serves them as this
 * module's items. onEnable registers the admin and ranks commands, then calls loadConfig, which
 * rebuilds the set from every key under ranks and afterwards refreshes the message settings.
 * getItems and getRanks return the same set, so a reload replaces what both return.
 */
package net.syneren.common.modules.modules.ingameranks;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import net.syneren.common.core.item.ItemModule;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.ingameranks.commands.RanksCommand;
import net.syneren.common.modules.modules.ingameranks.core.Rank;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.requirements.SynerenRequirement;
import net.syneren.common.utils.requirements.Requirable;

public class IngameRanksModule extends CommonModule implements ItemModule<Rank> {

    /**
     * Replaced with a fresh set on each loadConfig, so references taken before a reload keep the
     * old ranks.
     */
    private Set<Rank> ranks = Sets.newHashSet();
    private IngameRanksSettings settings;

    public IngameRanksModule() {
        settings = new IngameRanksSettings();
    }

    @Override
    public ModuleConfig setupConfig() {
        return new IngameRanksConfig(this);
    }

    @Override
    public void onEnable() {
        registerCommand(new InGameRanksModuleCommand(this), new RanksCommand(this));
        loadConfig();

        log("enabled");
    }

    @Override
    public void loadConfig() {
        ranks = Sets.newHashSet();
        Config config = getConfig();
        if (config.contains("ranks") && config.isConfigurationSection("ranks")) {
            for (String index : config.getConfigurationSection("ranks").getKeys(false)) {
                // Any failure inside one entry skips just that rank: a missing item logs the
                // exception message, anything else logs the rank key and stack trace, and the loop
                // moves on.
                try {
                    Rank rank = new Rank();
                    String path = "ranks." + index + ".";

                    rank.setName(config.getConfigString(path, "name"));
                    rank.setPermissionNeeded(config.getConfigString(path, "permissionNeeded"));
                    rank.setDenyPermissions(config.getConfigStringList(path, "denyPermissions"));
                    rank.setDescription(config.getConfigStringList(path, "description"));
                    rank.setCommands(config.getConfigStringList(path, "commands"));

                    for (String req : config.getConfigStringList(path, "requirements")) {
                        // A requirement like "1000 money" splits into amount 1000.0 and name
                        // money; an entry with no space throws on parts[1] and a non-numeric
                        // amount throws in Double.valueOf, both dropping the whole rank through
                        // the generic catch.
                        String[] parts = req.split(" ");
                        Requirable<? extends Member, ?> requirable = SynerenRequirement.getByName(parts[1]);

                        // Unknown requirement names are skipped silently, leaving the rank without
                        // that requirement.
                        if (requirable == null) {
                            continue;
                        }

                        rank.getRequirements().put(requirable, Double.valueOf(parts[0]));
                    }

                    rank.setConfigItem(config.getConfigItem(path, "item"));

                    getRanks().add(rank);
                } catch (ConfigItemNotFoundException e) {
                    error(e.getMessage());
                } catch (Exception e) {
                    error("Invalid ingame rank was found (" + index + ")");
                    e.printStackTrace();
                }
            }
        }

        log(ranks.size() + " ranks loaded.");

        settings.loadSettings(config);
    }

    @Override
    public Collection<Rank> getItems() {
        return ranks;
    }

    @Override
    public String getItemType() {
        return "ingamerank";
    }

    public Set<Rank> getRanks() {
        return ranks;
    }

    public IngameRanksSettings getSettings() {
        return settings;
    }
}
