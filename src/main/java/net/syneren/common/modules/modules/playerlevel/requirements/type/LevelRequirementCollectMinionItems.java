/*
 * Defines the requirement to collect a given material from a minion. The material comes from the
 * config's "material" key and fills the {z} token of the description with its item name.
 * loadFromConfig must succeed before getPlaceholders supplies {z}. Before that, or after
 * setMaterial(null), the returned placeholder set is empty.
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

public class LevelRequirementCollectMinionItems extends LevelRequirement {

    /**
     * Target material; it stays null until loadFromConfig succeeds or setMaterial is called.
     */
    private Material material;

    public LevelRequirementCollectMinionItems(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.COLLECT_MINION_ITEMS;
    }

    /**
     * Runs the base loader first, then resolves the "material" string through EssAPI. A name
     * EssAPI cannot resolve stops loading with a NullPointerException that names the string. For
     * example, a bad value "foo" gives "Could not find material foo".
     */
    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);
        String configString = config.getString("material");
        this.material = EssAPI.getMaterial(configString);
        if (material == null) {
            throw new NullPointerException("Could not find material " + configString);
        }
    }

    @Override
    public String getDescription() {
        return "Collect {x} {z} from a minion.";
    }

    /**
     * Supplies only {z}, taken from ItemNames.lookup of the material; the entity and member
     * arguments are not used.
     */
    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        if (material == null) {
            return new PlaceholderBuilder();
        }
        return new PlaceholderBuilder().append("{z}", ItemNames.lookup(material));
    }

    public Material getMaterial() {
        return material;
    }

    public void setMaterial(Material material) {
        this.material = material;
    }
}
