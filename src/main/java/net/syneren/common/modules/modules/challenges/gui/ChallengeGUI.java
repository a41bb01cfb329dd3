/*
 * Builds and runs the challenge menu for one member. Each time the update handler runs, it draws
 * the configured dummy items with a `{time_left}` countdown to the handler's reset. It then places
 * each active challenge in the next free configured slot, with a lore of tasks, rewards and a
 * state line. The same `ChallengeProgress` objects from the entity are read while drawing and
 * changed by the click handlers, so a click shows up on the next redraw. `open` must install the
 * update handler before it calls `openMenu`.
 */
package net.syneren.common.modules.modules.challenges.gui;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.challenges.ChallengeEntity;
import net.syneren.common.modules.modules.challenges.ChallengeMember;
import net.syneren.common.modules.modules.challenges.ChallengeModule;
import net.syneren.common.modules.modules.challenges.ChallengeSettings;
import net.syneren.common.modules.modules.challenges.data.Challenge;
import net.syneren.common.modules.modules.challenges.data.ChallengeProgress;
import net.syneren.common.modules.modules.challenges.data.ChallengeRequirement;
import net.syneren.common.modules.modules.challenges.data.ChallengeReward;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.time.DurationFormatter;
import net.soltaro.modules.missions.jobs.Job;

import org.bukkit.enchantments.Enchantment;

public class ChallengeGUI extends SynerenMenu<ChallengeMember> {

    private final ChallengeModule module;
    private final ChallengeSettings settings;

    public ChallengeGUI(ChallengeModule module) {
        super(module.getSettings().getMenuTitle(), module.getSettings().getMenuLines());
        this.module = module;
        this.settings = module.getSettings();
    }

    /**
     * Installs the redraw routine first, so it is in place when the menu opens for the member.
     */
    public void open(ChallengeEntity entity, Member member) {
        setUpdateHandler(() -> {
            for (ConfigItem dummyItem : settings.getDummyItems()) {
                PlaceholderBuilder builder = new PlaceholderBuilder();
                // The countdown is worked out again on every redraw from the handler's current
                // reset value.
                builder.add("{time_left}", DurationFormatter.LONG.formatDateDiff(module.getHandler().getReset()));
                ItemBuilder itemBuilder = ItemBuilder.of(dummyItem, builder.getPlaceholders());
                // Items with no commands are only decoration. Items with commands are clickable:
                // each click plays a sound and makes the member chat every command line, in order.
                if (dummyItem.getCommands() == null || dummyItem.getCommands().isEmpty()) {
                    setItem(dummyItem.getSlot(), itemBuilder);
                } else {
                    this.addMenuClick(itemBuilder, (type) -> {
                        member.playSound(XSound.UI_BUTTON_CLICK, 3, 3);
                        for (String cmd : dummyItem.getCommands()) {
                            member.chat(cmd);
                        }
                    }, dummyItem.getSlot());
                }
            }

            // The loop goes by index because the position `i` in the active list decides whether
            // the extra permission rule applies.
            for (int i = 0; i < module.getHandler().getActiveChallenges().size(); i++) {
                Challenge challenge = module.getHandler().getActiveChallenges().get(i);
                // Slots come from `firstEmpty` over the configured slot list, so challenges fill
                // the slots in the order of the active list.
                int slotIndex = firstEmpty(settings.getSlots());
                // Creates progress on first view, so every active challenge has an object that the
                // click handler below can change directly.
                ChallengeProgress progress = entity.getOrCreateChallengeProgress(challenge);
                PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
                placeholderBuilder.add("{name}", challenge.getName());
                ConfigItem configItem = settings.getChallengeItem();
                ItemBuilder builder = ItemBuilder.of(configItem, placeholderBuilder.getPlaceholders());
                List<String> lore = configItem.getLore();
                List<String> newLore = new ArrayList<>();
                // Lore lines whose colour-stripped text is exactly `{tasks}` or `{rewards}` (case
                // ignored) are swapped for generated lines. Every other line is copied unchanged.
                for (String s : lore) {
                    String strip = Util.strip(s);
                    if (strip.equalsIgnoreCase("{tasks}")) {
                        addTasks(newLore, challenge.getChallengeRequirements(), progress);
                    } else if (strip.equalsIgnoreCase("{rewards}")) {
                        for (ChallengeReward reward : challenge.getChallengeRewards()) {
                            for (String rewardDescription : reward.getDescription()) {
                                // Each description line of each reward becomes one lore line
                                // through the reward template.
                                newLore.add(settings.getRewardLore().replace("{reward}", rewardDescription));
                            }
                        }
                    } else {
                        newLore.add(s);
                    }
                }
                builder.setLore(newLore);

                // The states are checked in order: claimed, then not activated, then completed,
                // else in progress. Only the claimed and completed states get the enchant glow.
                if (progress.isClaimed()) {
                    builder.addLoreLines(settings.getClaimedLore());
                    builder.addEnchantGlow(Enchantment.ARROW_DAMAGE, 1);
                } else if (!progress.isActivated()) {
                    // With extraPermFrom 2, challenges at index 0 and 1 are open to everyone, and
                    // index 2 onward needs `syneren.challenges.extra`. A value of -1 turns the
                    // rule off.
                    if (i >= module.getSettings().getExtraPermFrom() && module.getSettings().getExtraPermFrom() != -1) {
                        if (!member.hasPermission("syneren.challenges.extra")) {
                            builder.addLoreLines(settings.getNoPermLore());
                        } else {
                            builder.addLoreLines(settings.getNotActivatedLore());
                        }
                    } else {
                        builder.addLoreLines(settings.getNotActivatedLore());
                    }
                } else if (progress.isCompleted()) {
                    builder.addLoreLines(settings.getCompletedLore());
                    builder.addEnchantGlow(Enchantment.ARROW_DAMAGE, 1);
                } else {
                    builder.addLoreLines(settings.getNotCompletedLore());
                }
                int finalI = i;
                // Clicks use the same state order as the drawing above, and capture `finalI` so
                // the permission check uses this challenge's index.
                addMenuClick(builder, (type) -> {
                    if (progress.isClaimed()) {
                        member.msg("&c&l(!)&c You already claimed this challenge.");
                        return;
                    }
                    if (!progress.isActivated()) {
                        if (finalI >= module.getSettings().getExtraPermFrom() && module.getSettings().getExtraPermFrom() != -1) {
                            if (!member.hasPermission("syneren.challenges.extra")) {
                                member.msgPrefix("&c", "You can not start this challenge. Upgrade your rank at &6" + Core.getType().getStore() + "&c.");
                                return;
                            }
                        }
                        member.msg("&a&l(!)&a Successfully activated challenge " + challenge.getName());
                        progress.setActivated(true);
                        // The activation time is stored as the handler's reset value, not the
                        // current time.
                        progress.setActivatedTime(module.getHandler().getReset());
                        return;
                    }
                    if (progress.isCompleted()) {
                        // The progress is marked claimed before the entity handles the claim, so a
                        // second click is turned away.
                        progress.setClaimed(true);
                        entity.handleChallengeClaimed(challenge);
                        return;
                    }
                    // Clicking a challenge that is active but not finished just closes the menu.
                    member.closeInventory();
                }, slotIndex);
            }
        });
        super.openMenu(member);
    }

    /**
     * Adds one task line per requirement to `lore`, filling the task template with the description
     * and the current and maximum progress.
     */
    private void addTasks(List<String> lore, List<ChallengeRequirement> requirements, ChallengeProgress progress) {
        String loreLine = settings.getTaskLore();
        // A null or empty requirement list gives a single "No Tasks found" line instead.
        if (requirements == null || requirements.isEmpty()) {
            lore.add("&cNo Tasks found");
            return;
        }
        for (ChallengeRequirement requirement : requirements) {
            Job job = requirement.getJob();
            long value = progress.getProgress(job);
            String desc = requirement.getDescription();
            long required = requirement.getValue();
            // Progress is capped at the requirement. With value 15 and required 10 the line shows
            // `&a10` of 10. With value 4 it shows `&e4`. With value 0 and required 0 it shows
            // `&c0`, because zero or less always turns red.
            if (value >= required) {
                lore.add(loreLine.replace("{task}", desc).replace("{current_progress}", ((value <= 0) ? "&c" : "&a") + Util.format(required)).replace("{max_progress}", Util.format(required)));
            } else {
                lore.add(loreLine.replace("{task}", desc).replace("{current_progress}", ((value <= 0) ? "&c" : "&e") + Util.format(value)).replace("{max_progress}", Util.format(required)));
            }
        }
    }
}
