/*
 * Base for one configurable level task. It holds an identifier and a target amount, reads progress
 * stored on a LevelEntity under that identifier and the type's key, writes capped progress back,
 * and builds lore lines. Subclasses supply the requirement type and description, and may add
 * placeholders or after-level-up behaviour. Adding progress through the member overload clamps to
 * the target and then announces completion. That fires RequirementCompletedEvent unless the entity
 * suppresses it or the member was already told within the last 15 minutes.
 */
package net.syneren.common.modules.modules.playerlevel.requirements;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

public abstract class LevelRequirement {

    private final String identifier;
    private long amount;

    public abstract RequirementType getRequirementType();

    public String getConfigPrefix() {
        return getRequirementType().getConfigPrefix();
    }


    public boolean hasRequirement(LevelEntity entity, Member member) {
        // Completion means exact equality with the target; addProgress clamps the stored total to
        // amount, so progress lands on the target rather than past it.
        return getCurrentProgressAsLong(entity) == amount;
    }

    /**
     * Without an amount key the target is 1, so one unit of progress completes the task.
     */
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        if (!config.contains("amount")) {
            this.amount = 1;
        } else {
            this.amount = config.getLong("amount");
        }
    }

    public abstract String getDescription();

    public String getLoreDescription() {
        // getLore fills {y} with current progress and {x} with the target, e.g. "… &f(3/10)".
        return this.getDescription() + " &f({y}/{x})";
    }

    public String getLoreDescriptionNoLimit() {
        return this.getDescription() + " &f({current})";
    }

    public String getLoreDescriptionManyEmpty() {
        // Used where no target applies: {x} in the description reads "as many".
        return Util.placeholder(this.getDescription(), new PlaceholderBuilder().append("{x}", "as many"));
    }

    public void announceMeetRequirements(LevelEntity entity, Member member) {
        // Bukkit's callEvent runs listeners synchronously, so RequirementCompleteListener has sent
        // its messages before this returns.
        Bukkit.getPluginManager().callEvent(new RequirementCompletedEvent(member, entity, this));
    }

    public List<String> getLore(LevelEntity entity, Member member) {
        List<String> lore = Lists.newArrayList();

        long current = this.getCurrentProgressAsLong(entity);

        lore.add(Util.color("&7" + Util.placeholder(this.getLoreDescription(), this.getPlaceholders(entity, member).append("{y}", Util.format(current)).append("{x}", Util.format(amount)))));
        return lore;
    }

    public List<String> getLoreNoLimit(LevelEntity entity, Member member) {
        List<String> lore = Lists.newArrayList();

        long current = this.getCurrentProgressAsLong(entity);

        lore.add(Util.color("&7" + Util.placeholder(this.getLoreDescriptionNoLimit(), this.getPlaceholders(entity, member).append("{x}", "as many").append("{current}", Util.format(current)), false), false));
        return lore;
    }

    public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
        return new PlaceholderBuilder();
    }

    public void afterLevelUp(LevelEntity entity, Member member) {

    }

    public String getTypeIdentifier() {
        return getRequirementType().getTypeIdentifier();
    }

    public void addProgress(LevelEntity entity, String key, long val) {
        // This overload adds val to the progress read under the type identifier, writes the capped
        // sum under the given key, and does not skip finished tasks or announce. For example,
        // current 8, val 5 and amount 10 store 10.
        entity.addLevelProgress(this.getIdentifier(), key, Math.min((this.getCurrentProgressAsLong(entity) + val), amount));
    }

    public void addProgress(LevelEntity entity, Member member, long val) {
        // Finished requirements are left alone, so further events neither add progress nor
        // announce again.
        if (this.hasRequirement(entity, member)) {
            return;
        }
        // Example: amount 10, current 7, val 5 stores min(12, 10) = 10, which
        // announceRequirementMet then sees as complete.
        entity.addLevelProgress(this.getIdentifier(), getTypeIdentifier(), Math.min((this.getCurrentProgressAsLong(entity) + val), amount));
        announceRequirementMet(entity, member);
    }

    public void announceRequirementMet(LevelEntity entity, Member member) {

        // A positive time left means the 15-minute window set below is still running, so nothing
        // is announced.
        if(member.getLastTickedTimeLeft(getIdentifier()) > 0)
            return;

        if (this.hasRequirement(entity, member)) {
            // Either the entity-wide check or the member-specific check can suppress the
            // announcement; in that case no cooldown is recorded.
            if(entity.announceTaskCompletion())
                return;

            if(entity.announceTaskCompletion(member))
                return;

            // The cooldown is keyed only by requirement identifier, so it covers every entity of
            // this member that uses the same identifier.
            member.setLastTicked(getIdentifier(), System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(15));

            announceMeetRequirements(entity, member);
        }
    }

    /**
     * Despite its name this returns the same long as getCurrentProgressAsLong.
     */
    public long getCurrentProgressAsInt(LevelEntity entity) {
        return getCurrentProgressAsLong(entity);
    }

    public long getCurrentProgressAsLong(LevelEntity entity) {
        // An entity with no stored progress for this identifier reads as 0.
        return entity.getRequirementProgress(getIdentifier()) == null ? 0 : entity.getRequirementProgress(getIdentifier()).getLong(getTypeIdentifier());
    }

    public boolean getCurrentProgressAsBoolean(LevelEntity entity) {
        return entity.getRequirementProgress(getIdentifier()) != null && entity.getRequirementProgress(getIdentifier()).getBoolean(getTypeIdentifier());
    }

    /**
     * Null becomes an empty string; anything else goes through String.valueOf.
     */
    protected String parseNull(Object o) {
        if (o == null)
            return "";

        return String.valueOf(o);
    }


    public LevelRequirement(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
