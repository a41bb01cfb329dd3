/*
 * Defines the requirement to kill players with a configured item. loadFromConfig loads the shared
 * settings, then resolves the "item" key to a Material through EssAPI. getPlaceholders looks up
 * that material's display name through ItemNames and puts it in place of {z} in the description.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementKillPlayersItem extends LevelRequirement {

    /**
     * Set only by loadFromConfig or setMaterial. It holds whatever EssAPI.getMaterial returns for
     * the configured string.
     */
    private Material material;

    public LevelRequirementKillPlayersItem(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KILL_PLAYERS_ITEM;
    }

    @Override
    public String getDescription() {
        return "Kill {x} players with a {z}";
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        // Runs first, so the inherited settings are loaded before the item is resolved.
        super.loadFromConfig(module, config);

        material = EssAPI.getMaterial(config.getString("item"));
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // Builds a fresh builder rather than the inherited one, so {z} is the only key added here.
        // The name lookup result goes through parseNull first.
        return new PlaceholderBuilder()
                .append("{z}", parseNull(ItemNames.lookup(material)));
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }
}
