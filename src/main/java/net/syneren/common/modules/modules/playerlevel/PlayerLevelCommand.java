/*
 * Handles the player level command by opening one of three paged inventory menus: bracket colors,
 * level colors, or the main level list. onPlayerCommand picks the menu from a single argument.
 * Each menu is an anonymous PageBuilder whose getItems turns module state and the member's level
 * data into clickable PageItems. The main menu is assembled on an asynchronous Bukkit task and
 * opened through a second task on the main server thread. Clicks that level the player up or claim
 * reward tiers reopen the main menu, so its icons are rebuilt from the updated level data.
 */
package net.syneren.common.modules.modules.playerlevel;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.Level;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelRewardTier;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelImpl;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.color.BracketColor;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Registered as "playerlevel" with the alias "playerlvl". The alias "level" is added only when the
 * module config allows it.
 */
public class PlayerLevelCommand extends Command<PlayerLevelMember> {

    /**
     * Source of the config, settings, bracket colors, level colors and level-up announcements used
     * by every menu in this class.
     */
    private final PlayerLevelModule module;

    public PlayerLevelCommand(PlayerLevelModule module) {
        super("playerlevel");
        addAliases("playerlvl");
        // The default of true means the "level" alias is registered when the config key is absent,
        // and left out only when it is explicitly false.
        if (module.getConfig().getBoolean("command-aliases-enabled", true)) addAliases("level");
        this.module = module;
    }

    @Override
    public void onPlayerCommand(PlayerLevelMember member, String label, String[] args) {
        // "brackets" opens its menu only when more than one bracket color is configured. With one
        // color or none, control falls through to the main menu at the bottom of the method.
        if (args.length == 1 && args[0].equalsIgnoreCase("brackets")) {
            if (module.getBracketColors().size() > 1) {
                openBracketsMenu(member, 0);
                return;
            }
        }

        // "color" needs the level color permission. Without it the player gets an error message
        // and no menu opens at all, not even the main menu.
        if (args.length == 1 && args[0].equalsIgnoreCase("color")) {
            if (!member.hasPermission("syneren.common.playerlevel.colors")) {
                member.msgPrefix("&c", "Your rank is not high enough to select your own level color.");
                return;
            }
            openColorsMenu(member, 0);
            return;
        }

        // No arguments, more than one argument, or any other single word all open the main level
        // menu at page 0.
        openMenu(member, 0);
    }

    /**
     * Builds a six-row paged menu with one item per configured bracket color. Each item previews
     * the member's current level name rendered with that bracket color, so players can compare
     * colors before choosing one.
     */
    public void openBracketsMenu(PlayerLevelMember member, int page) {
        PageBuilder<PlayerLevelMember> pageBuilder = new PageBuilder<PlayerLevelMember>() {
            @Override
            public int getFixedSize() {
                return 6;
            }

            @Override
            public String getMenuName() {
                return "Player Level - Bracket Colors";
            }

            @Override
            public List<PageItem<PlayerLevelMember>> getItems() {
                List<PageItem<PlayerLevelMember>> items = Lists.newArrayList();

                for (BracketColor bracketColor : module.getBracketColors()) {
                    PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                            .append("{preview}", member.getCurrentLevel().getPrettyName(member, bracketColor))
                            .append("{name}", bracketColor.getKey());
                    ItemBuilder builder;
                    // A color counts as unlocked if it is in the member's unlocked set, or if its
                    // key equals "Default" ignoring case, so the default color is always
                    // selectable. The click handler below repeats the same test.
                    if (member.getLevelData().getUnlockedColors().contains(bracketColor) || bracketColor.getKey().equalsIgnoreCase("Default")) {
                        builder = ItemBuilder.of(module.getSettings().getBracketColorUnlocked(), placeholderBuilder.getPlaceholders());
                        // Removes "&l" and then every "&" so that a single code character is left
                        // for ChatColor.getByChar. For example, "&l&a" becomes "a", which is
                        // GREEN, and the matching dye color's data value tints the item.
                        ChatColor byChar = ChatColor.getByChar(bracketColor.getColorOne().replace("&l", "").replace("&", ""));
                        DyeColor dyeColor = Color.translateChatColorToDyeColor(byChar);

                        // Bold colors switch the item to stained glass. Both branches apply the
                        // same dye data, so the color shows either way.
                        if (bracketColor.getColorOne().contains("&l")) {
                            builder.setType(Material.STAINED_GLASS);
                            builder.setDurability(dyeColor.getDyeData());
                        } else {
                            builder.setDurability(dyeColor.getDyeData());
                        }

                    } else {
                        builder = ItemBuilder.of(module.getSettings().getBracketColorLocked(), placeholderBuilder.getPlaceholders());
                    }
                    // The click handler checks the unlock again when the item is clicked, so
                    // clicking a locked item does nothing. On success the color is stored in the
                    // member's level data and the player hears a sound and gets a confirmation
                    // message.
                    PageItem<PlayerLevelMember> pageItem = new PageItem<PlayerLevelMember>(builder.toItemStack(), (m, clickType) -> {
                        if (!(member.getLevelData().getUnlockedColors().contains(bracketColor) || bracketColor.getKey().equalsIgnoreCase("Default"))) {
                            return;
                        }
                        member.getLevelData().setBracketColor(bracketColor);
                        member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                        member.msgPrefix("&a", "You have selected this bracket color.");
                    });
                    items.add(pageItem);
                }
                return items;
            }

            // Returning null here and in getBackItem means the menu has no filler item and no back
            // button.
            @Override
            public ItemStack getEmptyItem() {
                return null;
            }

            @Override
            public PageItem<PlayerLevelMember> getBackItem() {
                return null;
            }

            @Override
            public ItemBuilder getNextPage() {
                // Uses the configured navigation item with a fixed name when one is set, and
                // otherwise the PageBuilder default.
                if (module.getSettings().getNextItem() != null) {
                    return ItemBuilder.of(module.getSettings().getNextItem())
                            .setName("&a&lNext Page &a▶");
                }
                return super.getNextPage();
            }

            @Override
            public ItemBuilder getPreviousPage() {
                if (module.getSettings().getPreviousItem() != null) {
                    return ItemBuilder.of(module.getSettings().getPreviousItem())
                            .setName("&a◀ &a&lPrevious Page");
                }
                return super.getPreviousPage();
            }

        }.apply();

        pageBuilder.openMenu(member, page);
    }

    /**
     * Builds a six-row paged menu with one item per entry in the module's level color map. Each
     * item previews the current level name in the member's selected bracket color, and its name
     * shows the entry's color code and level number.
     */
    public void openColorsMenu(PlayerLevelMember member, int page) {
        PageBuilder<PlayerLevelMember> pageBuilder = new PageBuilder<PlayerLevelMember>() {
            @Override
            public int getFixedSize() {
                return 6;
            }

            @Override
            public String getMenuName() {
                return "Player Level - Level Colors";
            }

            @Override
            public List<PageItem<PlayerLevelMember>> getItems() {
                List<PageItem<PlayerLevelMember>> items = Lists.newArrayList();

                for (Map.Entry<String, Level> entry : module.getLevelColors().entrySet()) {
                    Level level = entry.getValue();

                    PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                            .append("{preview}", member.getCurrentLevel().getPrettyName(member, member.getLevelData().getBracketColor()))
                            .append("{name}", level.getColor() + " Level " + level.getLevel() + " Color");

                    ItemBuilder builder;
                    // An entry is unlocked once the member's level reaches the entry's level. For
                    // example, a member at level 12 sees the level 10 color as unlocked and the
                    // level 15 color as locked.
                    if (member.getLevelData().getLevel() >= level.getLevel()) {
                        builder = ItemBuilder.of(module.getSettings().getLevelColorUnlocked(), placeholderBuilder.getPlaceholders());

                        // Uses the same code-stripping as the bracket menu: "&l" and "&" are
                        // removed, the remaining character becomes a ChatColor, and that is mapped
                        // to a dye color.
                        ChatColor byChar = ChatColor.getByChar(level.getColor().replace("&l", "").replace("&", ""));
                        DyeColor dyeColor = Color.translateChatColorToDyeColor(byChar);

                        // Bold level colors become a glass pane, tinted with the same dye data the
                        // plain item receives.
                        if (level.getColor().contains("&l")) {
                            builder.setType(XMaterial.GRAY_STAINED_GLASS_PANE);
                            builder.setDurability(dyeColor.getDyeData());
                        } else {
                            builder.setDurability(dyeColor.getDyeData());
                        }
                    } else {
                        builder = ItemBuilder.of(module.getSettings().getLevelColorLocked(), placeholderBuilder.getPlaceholders());
                    }
                    // The level is checked again on click. The stored value is the map key of the
                    // entry, not the Level object.
                    PageItem<PlayerLevelMember> pageItem = new PageItem<PlayerLevelMember>(builder.toItemStack(), (m, clickType) -> {
                        if (member.getLevelData().getLevel() < level.getLevel()) {
                            return;
                        }
                        member.getLevelData().setLevelColor(entry.getKey());
                        member.playSound(XSound.ENTITY_EXPERIENCE_ORB_PICKUP);
                        member.msgPrefix("&a", "You have selected this bracket color.");
                    });
                    items.add(pageItem);
                }
                return items;
            }

            @Override
            public ItemStack getEmptyItem() {
                return null;
            }

            @Override
            public PageItem<PlayerLevelMember> getBackItem() {
                return null;
            }

            @Override
            public ItemBuilder getNextPage() {
                if (module.getSettings().getNextItem() != null) {
                    return ItemBuilder.of(module.getSettings().getNextItem())
                            .setName("&a&lNext Page &a▶");
                }
                return super.getNextPage();
            }

            @Override
            public ItemBuilder getPreviousPage() {
                if (module.getSettings().getPreviousItem() != null) {
                    return ItemBuilder.of(module.getSettings().getPreviousItem())
                            .setName("&a◀ &a&lPrevious Page");
                }
                return super.getPreviousPage();
            }

        }.apply();

        pageBuilder.openMenu(member, page);
    }

    /**
     * Chooses the slot layout synchronously, then builds the menu items on an asynchronous task
     * and opens the menu on the main thread.
     */
    public void openMenu(PlayerLevelMember member, int page) {
        StatsMember statsMember = Members.getMember(member, StatsMember.class);

        List<Integer> slots = PageBuilder.THREE_ROW_SLOTS;
        // Precedence of the layouts: three rows by default, replaced by the special rows, replaced
        // by four rows, and replaced by the battle pass layout when that is enabled.
        if (module.getSettings().isSpecialRows()) slots = PageBuilder.UPPER_FOUR_ROW_SLOTS;

        boolean row4Slot = module.getSettings().isFourRows();
        if (row4Slot) slots = PageBuilder.FOUR_ROW_SLOTS_LEFT;

        if (module.getSettings().isUsingBattlepassMenu()) {
            // The battle pass layout puts level icons in two rows of nine, slots 9–17 and 27–35.
            // The row below each of them (18–26 and 36–44) is left free for reward items, which
            // are placed at the icon's slot + 9.
            slots = new ArrayList<>(Arrays.asList(9, 10, 11, 12, 13, 14, 15, 16, 17, 27, 28, 29, 30, 31, 32, 33, 34, 35));
        }
        // An effectively final copy of the chosen layout, so that the anonymous runnable and page
        // builder can capture it.
        List<Integer> finalSlots = slots;
        // Builds the PageBuilder and its items off the main thread. Opening the inventory is
        // handed back to the server thread by the nested runTask further down.
        new BukkitRunnable() {
            @Override
            public void run() {
                PageBuilder<PlayerLevelMember> pageBuilder = new PageBuilder<PlayerLevelMember>(finalSlots) {
                    @Override
                    public boolean overridePageItems() {
                        return true;
                    }

                    @Override
                    public int getPreviousSlot() {
                        // A configured slot of -1 means "unset". In that case the four-row layout
                        // uses 47 for previous and 51 for next, and every other layout falls back
                        // to the PageBuilder default.
                        if (module.getSettings().getPreviousPageSlot() != -1) {
                            return module.getSettings().getPreviousPageSlot();
                        }
                        if (row4Slot) {
                            return 47;
                        }
                        return super.getPreviousSlot();
                    }

                    @Override
                    public int getNextSlot() {
                        if (module.getSettings().getNextPageSlot() != -1) {
                            return module.getSettings().getNextPageSlot();
                        }
                        if (row4Slot) {
                            return 51;
                        }
                        return super.getNextSlot();
                    }

                    @Override
                    public void afterOpening(int page) {
                        // Places the configured dummy items after the menu opens, so they appear
                        // on every page. Items with a non-empty command list run each command
                        // through Util.handleAction when clicked; the others are only displayed.
                        for (ConfigItem dummyItem : module.getSettings().getDummyItems()) {
                            ItemBuilder itemBuilder = ItemBuilder.of(dummyItem);

                            if (dummyItem.getCommands() != null && !dummyItem.getCommands().isEmpty()) {
                                getMenu().addMenuClick(itemBuilder, clickType -> {
                                    for (String cmd : dummyItem.getCommands()) {
                                        Util.handleAction(cmd, member);
                                    }
                                }, dummyItem.getSlot());
                            } else {
                                getMenu().setItem(dummyItem.getSlot(), itemBuilder);
                            }
                        }

                        // In the battle pass layout a reward item is added under each level icon
                        // on the page. slotIndex walks the slots where icons were actually placed.
                        if (module.getSettings().isUsingBattlepassMenu()) {
                            int slotIndex = 0;

                            try {
                                // The level list is built in LEVELS iteration order. Each value
                                // from getPageSlots(page) is used directly as an index into this
                                // list.
                                ArrayList<Level> levels = new ArrayList<>(PlayerLevelModule.LEVELS.values());

                                for (int slots : super.getPageItems().getPageSlots(page)) {
                                    Level level = levels.get(slots);
                                    PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                                            .append("{level}", level.getLevel());

                                    ItemBuilder itemBuilder = ItemBuilder.of(module.getSettings().getExtraRewardClaim(), placeholderBuilder.getPlaceholders());

                                    // Lazily expands {rewards} into blocks. Each tier contributes
                                    // its title lines from "extra-reward-tier-title", followed by
                                    // one "extra-reward-tier-line" entry per reward in that tier.
                                    itemBuilder.replaceLore("{rewards}", () -> {
                                        List<String> lore = new ArrayList<>();

                                        for (LevelRewardTier tier : level.getTiers()) {
                                            lore.addAll(Util.placeholders(new ArrayList<>(module.getSettings().getLores().get("extra-reward-tier-title")), new PlaceholderBuilder().append("{reward-tier}", tier.getDisplayName()).getPlaceholders()));
                                            for (LevelReward reward : level.getRewards(tier)) {
                                                lore.addAll(Util.placeholders(new ArrayList<>(module.getSettings().getLores().get("extra-reward-tier-line")), new PlaceholderBuilder().append("{reward}", reward.getDisplay()).getPlaceholders()));
                                            }
                                        }
                                        return lore.toArray(new String[0]);
                                    });

                                    // Becomes true as soon as any tier of this level holds at
                                    // least one reward.
                                    boolean hasRewards = false;

                                    for (LevelRewardTier tier : level.getTiers()) {
                                        for (LevelReward reward : level.getRewards(tier)) {
                                            hasRewards = true;
                                        }
                                    }

                                    // The cast requires every level in LEVELS to be a
                                    // PlayerLevelImpl; any other Level type throws
                                    // ClassCastException here.
                                    PlayerLevelImpl playerLevel = (PlayerLevelImpl) level;
                                    List<LevelRewardTier> unclaimedRewards = playerLevel.getUnclaimedTiers(Members.getMember(member, PlayerLevelMember.class));

                                    // The status is chosen in three steps. If unclaimed tiers
                                    // exist, it shows the claimable text. Otherwise, if
                                    // unclaimable tiers exist, it shows the locked text with the
                                    // server's store in {store}. Otherwise the status is blank and
                                    // the item takes the configured empty material and head.
                                    if (!unclaimedRewards.isEmpty()) {
                                        itemBuilder.replaceLore("{extra-reward-status}", () -> module.getSettings().getLores().get("extra-reward-claimable").toArray(new String[0]));
                                        handleExtraRewardStatus(itemBuilder, unclaimedRewards);
                                    } else {
                                        List<LevelRewardTier> unclaimableRewards = playerLevel.getUnclaimableTiers(Members.getMember(member, PlayerLevelMember.class));

                                        if (!unclaimableRewards.isEmpty()) {
                                            itemBuilder.replaceLore("{extra-reward-status}", () -> Util.placeholders(module.getSettings().getLores().get("extra-reward-locked"), new PlaceholderBuilder().append("{store}", Core.getInstance().getServerType().getStore()).getPlaceholders()).toArray(new String[0]));
                                            handleExtraRewardStatus(itemBuilder, unclaimedRewards);
                                        } else {
                                            itemBuilder.replaceLore("{extra-reward-status}", () -> new String[0]);
                                            itemBuilder.setType(module.getSettings().getExtraRewardEmpty().getMaterial());
                                            if (module.getSettings().getExtraRewardEmpty().getPlayerhead() != null) {
                                                itemBuilder.setSkullOwnerNMS(module.getSettings().getExtraRewardEmpty().getPlayerhead());
                                            }
                                        }
                                    }

                                    // A level with no rewards in any tier always gets the empty
                                    // look and a blank status. This overrides whatever the status
                                    // branch above set.
                                    if (!hasRewards) {
                                        itemBuilder.setType(module.getSettings().getExtraRewardEmpty().getMaterial());
                                        if (module.getSettings().getExtraRewardEmpty().getPlayerhead() != null) {
                                            itemBuilder.setSkullOwnerNMS(module.getSettings().getExtraRewardEmpty().getPlayerhead());
                                        }
                                        itemBuilder.replaceLore("{extra-reward-status}", () -> new String[0]);
                                    }

                                    // The reward item goes in the row directly below its level icon
                                    getMenu().addMenuClick(itemBuilder.toItemStack(), type -> {
                                        // Clicking the reward item tries to claim this level's
                                        // tiers, and reopens the same page if anything is claimed.
                                        attemptTierClaim(member, level, page);
                                    }, super.getPlacedSlots().get(slotIndex++) + 9);
                                }
                            } catch (IndexOutOfBoundsException ignored) {
                                // The slot below the next placed icon is cleared with air, and
                                // slotIndex moves past it.
                                getMenu().setItem(super.getPlacedSlots().get(slotIndex) + 9, new ItemBuilder(Material.AIR));
                                slotIndex++;
                            }
                        }
                    }

                    @Override
                    public int getFixedSize() {
                        return 6;
                    }

                    @Override
                    public String getMenuName() {
                        return "Player Level";
                    }

                    @Override
                    public List<PageItem<PlayerLevelMember>> getItems() {
                        List<PageItem<PlayerLevelMember>> items = Lists.newArrayList();

                        // Adds one icon per level in LEVELS iteration order. A level shows its
                        // unlocked icon once the member has reached it, and its locked icon
                        // otherwise.
                        for (Level level : PlayerLevelModule.LEVELS.values()) {
                            ItemStack stack = member.hasReachedLevel(level) ? level.getUnlockedIcon(member, member) : level.getLockedIcon(module, member, member);
                            items.add(new PageItem(stack, (m, type) -> {
                                // Outside the battle pass layout, clicking a level icon also
                                // claims that level's leftover rewards. The level-up checks below
                                // run after that in every layout.
                                if (!module.getSettings().isUsingBattlepassMenu()) {
                                    attemptTierClaim(member, level, page);
                                }

                                // The checks run in a fixed order: no next level, the current
                                // level number equal to the count of available levels, this level
                                // already reached, and this level not being the next one. Each
                                // failure sends a message and plays a sound, then stops.
                                if (member.getNextLevel() == null) {
                                    member.msg("&c&l(!)&c You already reached the max level.");
                                    XSound.ENTITY_ENDERMAN_TELEPORT.play(member.getPlayer());
                                    return;
                                }

                                if (member.getCurrentLevel() != null && member.getCurrentLevel().getLevel() == member.getAvailableLevels().size()) {
                                    member.msg("&c&l(!)&c You already reached the max level.");
                                    XSound.ENTITY_ENDERMAN_TELEPORT.play(member.getPlayer());
                                    return;
                                }

                                if (member.hasReachedLevel(level)) {
                                    member.msg("&c&l(!)&c You already reached this level.");
                                    XSound.ENTITY_ENDERMAN_TELEPORT.play(member.getPlayer());
                                    return;
                                }

                                // Only the immediate next level can be bought. For example, a
                                // member whose next level is 4 and who clicks level 6 is told to
                                // unlock the lower levels first.
                                if (level.getLevel() != member.getNextLevel().getLevel()) {
                                    member.msg("&c&l(!)&c You need to unlock lower levels first.");
                                    XSound.ENTITY_ENDERMAN_TELEPORT.play(member.getPlayer());
                                    return;
                                }

                                // After the requirements pass, the steps run in this order: sound,
                                // preLevelUp, announcement, setCurrentLevel, the stat update,
                                // unlockLevel, and finally a reopen. The reopen comes after
                                // setCurrentLevel so that the rebuilt icons reflect the new level.
                                if (level.attemptComplete(member, member)) {
                                    XSound.ENTITY_PLAYER_LEVELUP.play(member.getPlayer());
                                    level.preLevelUp(member, member);
                                    module.announceLevelUp(member, level);
                                    member.setCurrentLevel(level);
                                    // The stats member may be missing; in that case only the
                                    // player level stat update is skipped.
                                    if (statsMember != null)
                                        statsMember.setStat(CommonStats.PLAYER_LEVEL, BigDecimal.valueOf(level.getLevel()));
                                    level.unlockLevel(member, member);
                                    openMenu(member, page);

                                    // With the new reward lore enabled, the lore of every
                                    // requirement of the completed level is collected. It is then
                                    // sent to the player as chat lines through the settings'
                                    // reward lore template.
                                    if (module.getSettings().isNewRewardLore()) {
                                        List<String> tasks = new ArrayList<>();
                                        for (LevelRequirement requirement : level.getRequirements()) {
                                            tasks.addAll(requirement.getLore(member, member));
                                        }
                                        for (String msg : module.getSettings().getRewardLore(false, tasks)) {
                                            member.msg(msg);
                                        }
                                    }
                                } else {
                                    member.msg("&c&l(!)&c You do not meet the requirements to level-up to this level.");
                                    XSound.ENTITY_ENDERMAN_TELEPORT.play(member.getPlayer());
                                }
                            }));
                        }

                        return items;
                    }

                    @Override
                    public ItemStack getEmptyItem() {
                        return null;
                    }

                    @Override
                    public PageItem<PlayerLevelMember> getBackItem() {
                        return null;
                    }

                    @Override
                    public ItemBuilder getNextPage() {
                        if (module.getSettings().getNextItem() != null) {
                            return ItemBuilder.of(module.getSettings().getNextItem())
                                    .setName("&a&lNext Page &a▶");
                        }
                        return super.getNextPage();
                    }

                    @Override
                    public ItemBuilder getPreviousPage() {
                        if (module.getSettings().getPreviousItem() != null) {
                            return ItemBuilder.of(module.getSettings().getPreviousItem())
                                    .setName("&a◀ &a&lPrevious Page");
                        }
                        return super.getPreviousPage();
                    }

                }.apply();

                // Inventories are opened back on the main server thread, after the asynchronous
                // build has finished.
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        pageBuilder.openMenu(member, page);
                    }
                }.runTask(Core.getInstance());
            }
        }.runTaskAsynchronously(Core.getInstance());
    }

    /**
     * Replaces the "{reward-tier-claimamble}" placeholder, using that exact spelling, with one
     * "extra-reward-tier-line" block per tier in the list. Each tier's display name fills
     * {reward}.
     */
    private void handleExtraRewardStatus(ItemBuilder itemBuilder, List<LevelRewardTier> unclaimedRewards) {
        itemBuilder.replaceLore("{reward-tier-claimamble}", () -> {
            List<String> lore = new ArrayList<>();

            for (LevelRewardTier unclaimedReward : unclaimedRewards) {
                lore.addAll(Util.placeholders(new ArrayList<>(module.getSettings().getLores().get("extra-reward-tier-line")), new PlaceholderBuilder().append("{reward}", unclaimedReward.getDisplayName()).getPlaceholders()));
            }

            return lore.toArray(new String[0]);
        });

    }

    /**
     * Does nothing unless the member has reached the level and it is a player level. It also
     * returns early when getLeftOverRewards yields null or an empty list.
     */
    private void attemptTierClaim(PlayerLevelMember member, Level level, int page) {
        if (!member.hasReachedLevel(level) || !level.isPlayerLevel()) return;

        boolean claimed = false;
        List<LevelReward> leftOverRewards = level.getLeftOverRewards(member);
        if (leftOverRewards == null || leftOverRewards.isEmpty()) return;

        // Runs every leftover reward's action with the level's placeholders filled in for this
        // member. This happens before any tier is recorded as claimed.
        for (LevelReward reward : leftOverRewards) {
            Util.handleAction(reward.getAction(), member, level.handlePlaceholders(member, member, reward));
        }
        // Each unclaimed tier is recorded in the member's level data, so the same tier is not
        // offered again, and a "reward-tier-claimed" message names it.
        for (LevelRewardTier unclaimedTier : ((PlayerLevelImpl) level).getUnclaimedTiers(member)) {
            member.getLevelData().addUnlockedTierRewards(unclaimedTier, level);
            claimed = true;
            module.getSettings().sendMessage(member, "reward-tier-claimed", new PlaceholderBuilder()
                    .append("{type}", unclaimedTier.getDisplayName()));
        }

        // The menu is reopened only when at least one tier was recorded, so the claim status on
        // the icons is refreshed.
        if (claimed) openMenu(member, page);
    }
}
