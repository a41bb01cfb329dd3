/*
 * Defines the requirement to consume items, optionally narrowed by a free-form "item" name, a
 * Material, or both, read from config. The chosen name fills the {z} token of the description. The
 * free-form name takes precedence over the material, and the literal "Items" is used when neither
 * is set.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import javax.annotation.Nullable;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.StringUtil;
import net.syneren.common.utils.item.ItemNames;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementConsumeItem extends LevelRequirement {

    /**
     * Raw name from the config "item" key, shown with underscores turned into spaces; it wins over
     * material when both are set.
     */
    @Nullable
    private String item;

    /**
     * Material resolved from the config "material" key; it is used for {z} only when item is null.
     */
    @Nullable
    private Material material;

    public LevelRequirementConsumeItem(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.CONSUME_ITEMS;
    }

    /**
     * Each key is read only when present, so a missing key keeps the field's prior value rather
     * than clearing it. The EssAPI result for "material" is stored unchecked, unlike the minion
     * and craft requirements, which throw. If that result is null, the {z} text falls through to
     * the next choice.
     */
    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        super.loadFromConfig(module, config);
        if (config.contains("item")) {
            item = config.getString("item");
        }
        if (config.contains("material")) {
            material = EssAPI.getMaterial(config.getString("material"));
        }
    }

    @Override
    public String getDescription() {
        return "Consume {x} {z}";
    }

    /**
     * Picks {z} in the order item, then material, then a fallback. For example, item
     * "golden_apple" becomes "golden apple" before capitalizeFirstLetter. With no item and no
     * material the description reads "Consume {x} Items".
     */
    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        if (item != null) {
            return new PlaceholderBuilder().append("{z}", StringUtil.capitalizeFirstLetter(item.replace( "_", " ")));
        } else if (material != null) {
            return new PlaceholderBuilder().append("{z}", ItemNames.lookup(this.material));
        } else {
            return new PlaceholderBuilder().append("{z}", "Items");
        }
    }

    @Nullable
    public String getItem() {
        return item;
    }

    @Nullable
    public Material getMaterial() {
        return material;
    }

    public void setItem(@Nullable String item) {
        this.item = item;
    }

    public void setMaterial(@Nullable Material material) {
        this.material = material;
    }
}
