/*
 * Defines a one-time requirement to enter a configured world. It holds both the world's internal
 * name and a display name used in the description. Completion is read from the entity's stored
 * progress under this requirement's identifier, while the display name fills the {z} token.
 * loadFromConfig or the setters must provide the names before the description shows a world.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.PlayerLevelRequirementProgress;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;

import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementEnterWorld extends LevelRequirement {

    /**
     * Read from the "worldName" config key; it is not used in the description.
     */
    private String world;
    /**
     * Read from the "world" key, not "worldName"; this is the value shown for {z}.
     */
    private String displayName;

    public LevelRequirementEnterWorld(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.ENTER_WORLD;
    }

    /**
     * Base loading runs first. Bukkit's getString leaves either field null when its key is absent.
     */
    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);
        this.world = config.getString("worldName");
        this.displayName = config.getString("world");
    }

    /**
     * A missing progress record counts as not entered. A "completed" value of 1 or more counts as
     * entered.
     */
    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        PlayerLevelRequirementProgress progress = entity.getRequirementProgress(this.getIdentifier());
        if (progress != null) {
            return progress.getLong("completed") >= 1;
        }
        return false;
    }

    @Override
    public String getDescription() {
        return "Enter the {z} World";
    }

    /**
     * Unlike the craft and minion requirements, {z} is appended even when displayName is null,
     * after passing it through the inherited parseNull.
     */
    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        return new PlaceholderBuilder().append("{z}", parseNull(this.displayName));
    }

    public String getWorld() {
        return world;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setWorld(String world) {
        this.world = world;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
