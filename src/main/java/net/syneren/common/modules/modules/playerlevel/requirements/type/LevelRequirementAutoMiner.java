/*
 * Defines a requirement for time spent using the Auto Miner, where both the target amount and the
 * tracked progress are millisecond values. getPlaceholders and getLore format these raw numbers
 * with DurationFormatter.CONCISE. As a result, both the description and the progress lore show
 * durations rather than plain counts.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.DurationFormatter;

public class LevelRequirementAutoMiner extends LevelRequirement {

    public LevelRequirementAutoMiner(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.AUTO_MINER;
    }

    @Override
    public String getDescription() {
        return "Use the Auto Miner for {z}";
    }

    @Override
    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        // {z} holds the target as a duration, so an amount of 3600000 is shown as one hour in
        // concise form instead of the raw number.
        return new PlaceholderBuilder()
                .append("{z}", DurationFormatter.CONCISE.formatMillis(getAmount()));
    }

    @Override
    public List<String> getLore(LevelEntity entity, Member member) {
        List<String> lore = Lists.newArrayList();

        // Progress is read as a long millisecond count to match the millisecond target it is
        // compared against in the lore.
        long current = getCurrentProgressAsLong(entity);
        // Uses getLoreDescription rather than getDescription, fills {y} with the formatted current
        // time and {x} with the formatted target, and produces a single progress line.
        lore.add(Util.color(Util.placeholder(getLoreDescription(),
                getPlaceholders(entity, member)
                        .append("{y}", DurationFormatter.CONCISE.formatMillis(current))
                        .append("{x}", DurationFormatter.CONCISE.formatMillis(getAmount()))
        )));
        return lore;
    }

}
