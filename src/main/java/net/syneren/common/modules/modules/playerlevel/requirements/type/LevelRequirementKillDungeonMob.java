/*
 * Defines the requirement to kill a configured dungeon mob. loadFromConfig loads the shared
 * settings through the superclass, then reads the "mob" key into type and the "display" key into
 * displayName. The description shows the display name in place of {z}.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;

import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementKillDungeonMob extends LevelRequirement {

    /**
     * Mob identifier from the "mob" key. In this class it is exposed only through getType and
     * setType and never appears in the text.
     */
    private String type;
    /**
     * Player-facing name. It is null when the "display" key is absent, and it passes through
     * parseNull before use.
     */
    private String displayName;

    public LevelRequirementKillDungeonMob(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.KILL_DUNGEON_MOBS;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);
        this.type = config.getString("mob");
        this.displayName = config.getString("display");
    }

    @Override
    public String getDescription() {
        return "Kill {x} {z}";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // Builds a fresh builder instead of extending the inherited placeholders, so {z} is the
        // only key supplied here.
        return new PlaceholderBuilder()
                .append("{z}", parseNull(displayName));
    }

    public String getType() {
        return type;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
