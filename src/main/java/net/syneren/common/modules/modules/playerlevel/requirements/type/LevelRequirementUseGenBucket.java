/*
 * Defines a requirement that counts gen bucket uses, optionally naming one bucket kind under the
 * "bucket" config key. loadFromConfig fills that name after the base settings. getDescription
 * switches to the text with {z} when a name is set, and getPlaceholders supplies {z} from it.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.StringUtil;

import org.bukkit.configuration.ConfigurationSection;

@Getter
@Setter
public class LevelRequirementUseGenBucket extends LevelRequirement {

    /**
     * Not read or written by loadFromConfig.
     */
    private long amount;
    @Nullable
    private String bucket;

    public LevelRequirementUseGenBucket(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.USE_GENBUCKET;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);
        if (config.contains("bucket")) {
            this.bucket = config.getString("bucket");
        }
    }

    @Override
    public String getDescription() {
        // For example, bucket "cobble" gives "Use {x} {z} Gen Buckets". getPlaceholders then puts
        // that name, passed through StringUtil.capitalizeFirstLetter, in place of {z}.
        if (bucket != null) {
            return "Use {x} {z} Gen Buckets";
        }
        return "Use {x} Gen Buckets";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        return new PlaceholderBuilder()
                .append("{z}", StringUtil.capitalizeFirstLetter(parseNull(bucket)));
    }

}
