/*
 * Models one level as an abstract base whose subclasses supply its number, color, requirement
 * array and reward list, with the level's behaviour built on those accessors. Completion counts
 * the requirements a member meets and compares that count with the array length, and the progress
 * and pre-level-up hooks walk the same array. Unlocking runs each reward's action with placeholder
 * values and records the tiered rewards it runs. Menu icons start from a colored glass pane or a
 * configured item and fill a lore template whose {requirements}, {rewards} and {status} markers
 * are replaced through suppliers, then append tier lines. Name helpers format the level number
 * with bracket and level colors.
 */
package net.syneren.common.modules.modules.playerlevel.abstraction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelImpl;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.color.BracketColor;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public abstract class Level {

    public abstract int getLevel();

    public abstract void setLevel(int level);

    public abstract String getColor();

    public abstract void setColor(String color);

    public abstract LevelRequirement[] getRequirements();

    public abstract void setRequirements(LevelRequirement[] requirements);

    public abstract List<LevelReward> getRewards();

    public abstract void setRewards(List<LevelReward> rewards);

    /**
     * Returns without doing anything when the member has no PlayerLevelMember view. Rewards run in
     * list order: an untiered reward always runs, and a tiered one runs only when the member has
     * that tier unlocked.
     */
    public void unlockLevel(LevelEntity levelEntity, Member member) {
        PlayerLevelMember playerLevelMember = Members.getMember(member, PlayerLevelMember.class);

        if(playerLevelMember == null) {
            return;
        }

        for(LevelReward reward : getRewards()) {
            // The null check comes first, so hasTierUnlocked is only ever asked about a real tier.
            if(reward.getTier() != null && !playerLevelMember.hasTierUnlocked(reward.getTier())) continue;


            // The action runs before the tier is recorded, so if handleAction throws, nothing is
            // recorded for that reward and later rewards are not reached.
            Util.handleAction(reward.getAction(), member, handlePlaceholders(levelEntity, member, reward));

            if(reward.getTier() != null) {
                playerLevelMember.getLevelData().addUnlockedTierRewards(reward.getTier(), this);
            }
        }
    }

    /**
     * Builds the substitutions a reward action sees: the member's name, the level number, the
     * level's color code and the reward's display text.
     */
    public PlaceholderBuilder handlePlaceholders(LevelEntity entity, Member member, LevelReward reward) {
        return new PlaceholderBuilder()
                .append("{player}", member.getName())
                .append("{level}", getLevel())
                .append("{color}", getColor())
                .append("{reward}", reward.getDisplay());
    }

    /**
     * Every requirement is checked, even after one fails. For example, with three requirements of
     * which two are met, index ends at 2 and the result is false. An empty requirement array
     * always completes, because 0 >= 0.
     */
    public boolean attemptComplete(LevelEntity levelEntity, Member member) {
        int index = 0;

        for(LevelRequirement requirement : getRequirements()) {
            if(requirement.hasRequirement(levelEntity, member)) {
                index+=1;
            }
        }

        return index >= getRequirements().length;
    }

    /**
     * Only PlayerLevelImpl instances count, and other subclasses take the generic branches in
     * getUnlockedIcon and getLeftOverRewards.
     */
    public boolean isPlayerLevel() {
        return this instanceof PlayerLevelImpl;
    }

    /**
     * Reports one unit of progress to each requirement that has a type, and skips requirements
     * whose type is null.
     */
    public void progressRequirements(LevelEntity levelEntity, Member member) {
        for(LevelRequirement requirement : getRequirements()) {
            if(requirement.getRequirementType() != null) {
                requirement.getRequirementType().onProgress(levelEntity, requirement, member, 1L);
            }
        }
    }

    /**
     * Builds the icon in layers. First comes a default pane with data value 5, which is switched
     * to the named lime pane on v1_16_R1 or newer. That pane is then replaced entirely by the
     * configured unlocked-level item when one is set.
     */
    public ItemStack getUnlockedIcon(LevelEntity levelEntity, Member member) {
        ItemBuilder builder = new ItemBuilder(Core.getCompatibilityAPI().getDefaultStainedGlassPane(), 1, (byte) 5)
                .setName("&a&lLevel " + getLevel());

        if(NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            builder.setType(Material.valueOf("LIME_STAINED_GLASS_PANE"));
        }

        PlayerLevelModule module = Core.getModuleManager().get(PlayerLevelModule.class);

        // Replacing the builder here drops the name set above, which is why the name is set again
        // right after.
        if(module.getSettings().getUnlockedLevel() != null) {
            builder = ItemBuilder.of(module.getSettings().getUnlockedLevel());
        }

        builder.setName("&a&lLevel " + getLevel());

        // Level 0 gets only a fixed note and returns early, with no template, requirements,
        // rewards or status.
        if(getLevel() == 0) {
            builder.addLoreLines("", "&7This level is unlocked by", "&7default.");
            return builder.toItemStack();
        }

        // The level-icon template holds the markers replaced below. For level 7 with color &a,
        // {level-display} becomes &8[&a7&8].
        builder.setLore(module.getSettings().getLores().get("level-icon"), new PlaceholderBuilder().append("{level-display}", "&8[" + getColor() + getLevel() + "&8]").getPlaceholders());
        // The level is already unlocked, so every requirement line uses the
        // requirement-visible-done template, whatever hasRequirement returns now.
        builder.replaceLore( "{requirements}", new Supplier<String[]>() {
            @Override
            public String[] get() {
                List<String> newLore = new ArrayList<>();
                for(LevelRequirement requirement : getRequirements()) {
                    for(String l : requirement.getLore(levelEntity, member)) {
                        newLore.addAll(Util.placeholders(module.getSettings().getLores().get("requirement-visible-done"), new PlaceholderBuilder().append("{requirement}", l).getPlaceholders()));
                    }
                }
                return newLore.toArray(new String[0]);
            }
        });

        addRewardLines(builder);

        // For player levels outside the battlepass menu, {status} is emptied and tier lines are
        // appended instead. Unclaimed tiers come first; if there are none, tiers that can't be
        // claimed are listed with the server type's store; otherwise a plain unlocked line is
        // added.
        if(isPlayerLevel() && !module.getSettings().isUsingBattlepassMenu()) {
            PlayerLevelImpl playerLevel = (PlayerLevelImpl) this;
            builder.replaceLore("{status}", () -> new String[0]);
            List<LevelRewardTier> unclaimedRewards = playerLevel.getUnclaimedTiers(Members.getMember(member, PlayerLevelMember.class));

            if(!unclaimedRewards.isEmpty()) {
                builder.addLoreLines("", "&aYou unlocked this level.", "&7You can still claim the rewards", "&7for the following tiers:");

                for(LevelRewardTier tier : unclaimedRewards) {
                    builder.addLoreLines(" &8▪ &f" + tier.getDisplayName());
                }
            } else {
                List<LevelRewardTier> unclaimableRewards = playerLevel.getUnclaimableTiers(Members.getMember(member, PlayerLevelMember.class));


                if(!unclaimableRewards.isEmpty()) {
                    builder.addLoreLines("", "&aYou unlocked this level.", "", "&cYou can purchase the following", "&ctiers at " + Core.getInstance().getServerType().getStore(), "&cto earn more rewards:");

                    for(LevelRewardTier tier : unclaimableRewards) {
                        builder.addLoreLines(" &8▪ &f" + tier.getDisplayName());
                    }
                } else {
                    builder.addLoreLines("", "&aYou unlocked this level.");
                }
            }
        } else {
            // All other cases fill {status} with the configured level-unlocked lines.
            builder.replaceLore("{status}", () -> module.getSettings().getLores().get("level-unlocked").toArray(new String[0]));
        }

        return builder.toItemStack();
    }

    /**
     * Non-player levels get a fresh empty list, and player levels delegate to
     * PlayerLevelImpl.getUnclaimedRewards.
     */
    public List<LevelReward> getLeftOverRewards(PlayerLevelMember playerLevelMember) {
        if(!isPlayerLevel()) return new ArrayList<>();

        return ((PlayerLevelImpl) this).getUnclaimedRewards(playerLevelMember);
    }

    /**
     * Fills {rewards} with one reward-line template per untiered reward, in list order. Outside
     * the battlepass menu it then appends a heading per tier, in getTiers order, followed by that
     * tier's rewards.
     */
    private void addRewardLines(ItemBuilder builder) {
        // The untiered rewards are gathered before the supplier is built, so the supplier only
        // formats them.
        List<LevelReward> rewards = new ArrayList<>();
        for(LevelReward reward : getRewards()) {
            if(reward.getTier() == null) {
                rewards.add(reward);
            }
        }
        PlayerLevelModule module = Core.getModule(PlayerLevelModule.class);
        builder.replaceLore("{rewards}", () -> {
            List<String> newLore = new ArrayList<>();

            for(LevelReward reward : rewards) {
                newLore.addAll(Util.placeholders(module.getSettings().getLores().get("reward-line"), new PlaceholderBuilder().append("{reward}", reward.getDisplay()).getPlaceholders()));
            }
            return newLore.toArray(new String[0]);
        });

        // With the battlepass menu on, the method stops here and no tier sections are appended.
        if(Core.getModuleManager().get(PlayerLevelModule.class).getSettings().isUsingBattlepassMenu()) return;

        for(LevelRewardTier tier : getTiers()) {
            builder.addLoreLines("", "&7" + tier.getDisplayName() + " Rewards:");

            for(LevelReward reward : getRewards(tier)) {
                builder.addLoreLine(" &8▪&r " + reward.getDisplay());
            }
        }
    }

    /**
     * The level that getNextLevel reports is drawn yellow (data value 4) and every other locked
     * level red (data value 14). A configured next-level or locked-level item replaces the pane
     * for the matching case.
     */
    public ItemStack getLockedIcon(PlayerLevelModule module, LevelEntity levelEntity, Member member) {
        ItemBuilder builder = new ItemBuilder(Core.getCompatibilityAPI().getDefaultStainedGlassPane(), 1, (levelEntity.getNextLevel() != null && levelEntity.getNextLevel().getLevel() == getLevel()) ? (byte) 4 : (byte) 14)
                .setName("&c&lLevel " + getLevel());

        if(NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1)) {
            builder.setType((levelEntity.getNextLevel() != null && levelEntity.getNextLevel().getLevel() == getLevel()) ? Material.valueOf("YELLOW_STAINED_GLASS_PANE") : Material.valueOf("RED_STAINED_GLASS_PANE"));
        }

        // isNext repeats the pane-color test and picks which configured item may replace the
        // builder. Only one of the two following branches can apply.
        boolean isNext = levelEntity.getNextLevel() != null && levelEntity.getNextLevel().getLevel() == getLevel();

        if(isNext && module.getSettings().getNextLevel() != null) {
            builder = ItemBuilder.of(module.getSettings().getNextLevel());
        }

        if(!isNext && module.getSettings().getLockedLevel() != null) {
            builder = ItemBuilder.of(module.getSettings().getLockedLevel());
        }

        builder.setName("&c&lLevel " + getLevel());

        builder.setLore(module.getSettings().getLores().get("level-icon"), new PlaceholderBuilder().append("{level-display}", "&8[" + getColor() + getLevel() + "&8]").getPlaceholders());

        // Requirements are hidden only when the setting is on and this level is more than one
        // above the current one. For example, at current level 4, level 5 shows them and level 6
        // hides them.
        boolean hiddenRequirements = (module.getSettings().isHiddenRequirements() && levelEntity.getCurrentLevel().getLevel()+1  < getLevel());
        // The requirements supplier fills this counter and the status supplier reads it, so status
        // is correct only after the requirements supplier has run. Each run of that supplier adds
        // to the same counter.
        AtomicInteger reqsDone = new AtomicInteger();
        int reqsNeeded = getRequirements().length;

        builder.replaceLore("{requirements}", new Supplier<String[]>() {

            @Override
            public String[] get() {
                List<String> lore = new ArrayList<>();

                for(LevelRequirement requirement : getRequirements()) {
                    if(requirement.hasRequirement(levelEntity, member)) {
                        reqsDone.getAndIncrement();
                    }

                    // A hidden requirement adds the requirement-locked lines once per lore line it
                    // has, without its own text.
                    for(String l : requirement.getLore(levelEntity, member)) {

                        if(hiddenRequirements) {
                            lore.addAll(module.getSettings().getLores().get("requirement-locked"));
                        } else if(!requirement.hasRequirement(levelEntity, member)){
                            lore.addAll(Util.placeholders(module.getSettings().getLores().get("requirement-visible-notdone"), new PlaceholderBuilder().append("{requirement}", l).getPlaceholders()));
                        } else {
                            lore.addAll(Util.placeholders(module.getSettings().getLores().get("requirement-visible-done"), new PlaceholderBuilder().append("{requirement}", l).getPlaceholders()));
                        }
                    }
                }
                // The hidden tip is added once, after all requirements.
                if(hiddenRequirements) {
                    lore.addAll(module.getSettings().getLores().get("requirement-hidden-tip"));
                }
                return lore.toArray(new String[0]);
            }
        });

        addRewardLines(builder);

        // Only the level directly after the current one can show unlock-ready or
        // unlock-inprogress. Every other locked level shows unlock-locked.
        builder.replaceLore("{status}", () -> {
            List<String> lines = new ArrayList<>();
            if(levelEntity.getCurrentLevel().getLevel()+1 == getLevel()) {
                if(reqsDone.get() >= reqsNeeded) {
                    lines.addAll(module.getSettings().getLores().get("unlock-ready"));
                } else {
                    lines.addAll(module.getSettings().getLores().get("unlock-inprogress"));
                }
            } else {
                lines.addAll(module.getSettings().getLores().get("unlock-locked"));
            }
            return lines.toArray(new String[0]);
        });

        return builder.toItemStack();
    }

    /**
     * Tiers are matched with equals. Untiered rewards are never returned, and a tier with no
     * rewards yields an empty array.
     */
    public LevelReward[] getRewards(LevelRewardTier tier) {
        List<LevelReward> levelRewards = new ArrayList<>();
        for(LevelReward reward : getRewards()) {
            if(reward.getTier() != null) {
                if(reward.getTier().equals(tier)) {
                    levelRewards.add(reward);
                }
            }
        }
        return levelRewards.toArray(new LevelReward[0]);
    }

    /**
     * Collects distinct non-null tiers in first-seen order. For example, rewards tiered A, null,
     * B, A give [A, B].
     */
    public LevelRewardTier[] getTiers() {
        List<LevelRewardTier> tiers = new ArrayList<>();
        for(LevelReward reward : getRewards()) {
            if(reward.getTier() == null || tiers.contains(reward.getTier())) continue;

            tiers.add(reward.getTier());
        }
        return tiers.toArray(new LevelRewardTier[0]);
    }

    /**
     * Calls afterLevelUp on every requirement, in array order.
     */
    public void preLevelUp(LevelEntity levelEntity, Member member) {
        for(LevelRequirement levelRequirement : getRequirements()) {
            levelRequirement.afterLevelUp(levelEntity, member);
        }
    }

    /**
     * Passes the member's stored bracket color on, and the overload falls back to a default
     * bracket when that color is null.
     */
    public String getPrettyName(PlayerLevelMember member) {
        return getPrettyName(member, member.getLevelData().getBracketColor());
    }

    public String getPrettyName(PlayerLevelMember member, BracketColor bracketColor) {

        // The fallback bracket is named Default and built with &8.
        if(bracketColor == null) {
            bracketColor = new BracketColor("Default", "&8");
        }
// {colorOne}[&f42{colorTwo}]
        if(Core.getInstance().getServerType() == ServerType.PIKA) {
            // On PIKA servers the number sits in angle brackets and always uses the level's own
            // color, ignoring any member level color.
            return bracketColor.getColorOne() + "<" + getColor() + getLevel() + bracketColor.getColorTwo() + ">";
        }

        String color = getColor();

        // On other servers, a member's chosen level color overrides the level's color inside the
        // square brackets.
        if(member.getLevelData().getLevelColor() != null) {
            color = member.getLevelData().getLevelColor();
        }

        return bracketColor.getColorOne() + "[" + color + getLevel() + bracketColor.getColorTwo() + "]";
    }

    /**
     * Applies the same color override as getPrettyName but without brackets. For example, color &b
     * at level 12 gives &b12.
     */
    public String getColoredName(PlayerLevelMember member) {
        String color = getColor();

        if(member.getLevelData().getLevelColor() != null) {
            color = member.getLevelData().getLevelColor();
        }

        return color + getLevel();
    }

    /**
     * Strips every & from the color, so &a at level 3 prints PlayerLevel[3, a].
     */
    @Override
    public String toString() {
        return String.format("PlayerLevel[%s, %s]", getLevel(), getColor().replace("&", ""));
    }
}
