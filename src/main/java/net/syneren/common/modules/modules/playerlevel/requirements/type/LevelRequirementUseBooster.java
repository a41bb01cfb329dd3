/*
 * Defines a requirement that counts booster activations, optionally limited to one BoosterType
 * read from the "booster" config key. Loading turns that name into a BoosterType and stops on an
 * unknown name. shouldCount filters each activation, while getDescription and getPlaceholders put
 * the type into the text as {z}.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import lombok.Getter;
import lombok.Setter;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.StringUtil;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.Nullable;

@Getter
@Setter
public class LevelRequirementUseBooster extends LevelRequirement {

    /**
     * Null means every booster type counts.
     */
    private BoosterType boosterType;

    public LevelRequirementUseBooster(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.USE_BOOSTER;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);
        if (config.contains("booster")) {
            String type = config.getString("booster");
            BoosterType byName = BoosterType.getByName(type);
            // An unresolved name ends the load with an exception that names the bad value. Without
            // it, boosterType would stay null and every booster would count.
            if (byName == null) {
                throw new NullPointerException("Could not get booster " + type);
            }
            this.boosterType = byName;
        }
    }

    @Override
    public String getDescription() {
        // The text containing {z} is only chosen when a type is set, because only then does
        // getPlaceholders have a type name to show for it.
        if (boosterType != null) {
            return "Activate {x} {z} Boosters";
        }
        return "Activate {x} Boosters";
    }

    public boolean shouldCount(@Nullable BoosterType boosterType) {
        // With no filter every activation counts. With a filter, a null type passed in never
        // matches, because equals against null is false.
        if (this.boosterType == null) return true;
        return this.boosterType.equals(boosterType);
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        return new PlaceholderBuilder()
                .append("{z}", StringUtil.capitalizeFirstLetter(parseNull(boosterType)));
    }
}
