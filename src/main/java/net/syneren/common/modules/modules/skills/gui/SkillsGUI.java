/*
 * Builds the skill menus for one member. open fills a five-row "Skills" menu with one clickable
 * icon per enabled skill that has an active skill, then adds configured dummy items. Clicking an
 * icon calls openSkill, which shows a paged menu with one item per level built by createSkillItem.
 * Its back item calls open again, and operators get buttons that change exp or level and reopen
 * the page. The module and member are fixed for the instance and shared by every menu it builds.
 */
package net.syneren.common.modules.modules.skills.gui;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import net.syneren.common.modules.modules.skills.SkillsModule;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.ActiveSkill;
import net.syneren.common.modules.modules.skills.entity.Skill;
import net.syneren.common.modules.modules.skills.entity.SkillData;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.entity.TypedSkill;
import net.syneren.common.modules.modules.skills.utils.SkillUtil;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class SkillsGUI {

    private final SkillsModule module;
    private final SkillMember member;

    public SkillsGUI(SkillsModule module, SkillMember member) {
        this.module = module;
        this.member = member;
    }

    public void open() {
        SynerenMenu<SkillMember> menu = new SynerenMenu<>("Skills", 5);

        for (Skill type : TypedSkill.getEnabled()) {
            ActiveSkill skill = type.getActiveSkill();
            if (skill == null) continue;
            if (type.isEnabled()) {
                ItemBuilder builder = null;
                int setSlot = -1;
                // A configured icon wins: its slot and placeholder-filled item come from config.
                // Otherwise a TypedSkill supplies its own slot, and a missing builder falls back
                // to the active skill's member-specific icon.
                if (module.getSettings().getSkillIcon().containsKey(type)) {
                    ConfigItem itemConfig = module.getSettings().getSkillIcon().get(type);
                    setSlot = itemConfig.getSlot();
                    builder = ItemBuilder.of(itemConfig, skill.getPlaceholders(member).getPlaceholders());
                } else if (type instanceof TypedSkill) {
                    setSlot = ((TypedSkill) type).getSlot();
                }
                if (builder == null) builder = skill.getIcon(member);
                // The fallback is the first empty slot among those listed, found before this icon
                // is added, and it is used only when setSlot is still -1.
                int slot = menu.firstEmpty(9, 11, 13, 15, 17, 18, 20, 22, 24, 26, 28);
                menu.addMenuClick(builder, clickType -> openSkill(type, skill), setSlot == -1 ? slot : setSlot);
            }
        }
        // Dummy items are placed after all skill icons have been added.
        addDummyItems(menu);

        member.openInventory(menu);
    }


    private void addDummyItems(SynerenMenu<SkillMember> menu) {
        for (ConfigItem dummyItem : module.getSettings().getDummyItems()) {

            // Each dummy item gets a %<name>_level% placeholder for every enabled skill, for
            // example %mining_level% filled with 12.
            PlaceholderBuilder builder = new PlaceholderBuilder();
            for (Skill type : TypedSkill.getEnabled()) {
                builder.add("%" + type.getName().toLowerCase() + "_level%", member.getSkillData(type).getCurrentLevel());
            }
            ItemBuilder itemBuilder = ItemBuilder.of(dummyItem, builder.getPlaceholders());
            // Items without commands are placed as plain items. Otherwise each click makes the
            // member chat every command in list order.
            if (dummyItem.getCommands() == null || dummyItem.getCommands().isEmpty()) {
                menu.setItem(dummyItem.getSlot(), itemBuilder);
                continue;
            }
            menu.addMenuClick(itemBuilder, clickType -> {
                for (String cmd : dummyItem.getCommands()) {
                    member.chat(cmd);
                }
            }, dummyItem.getSlot());

        }
    }

    //all spaces where skill items are displayed
    private final int[] skillSlots = {
            37,
            28, 19, 10, 11, 12, 21, 30, 39, 40, 41, 32, 23, 14, 15, 16, 25, 34, 43
    };

    /**
     * Page item i, for i from 1 to maxLevel, shows the icon for level i. Those items' click
     * handlers do nothing, so only the back and operator buttons react.
     */
    public void openSkill(Skill type, @Nonnull ActiveSkill skill) {
        AbstractSkillLogic logic = skill.getSkillLogic();
        SkillData skillData = member.getSkillData(type);

        List<PageItem<SkillMember>> pageItems = new ArrayList<>();
        int maxLevel = logic.getMaxLevel();
        // A max level of 0 or less yields no level items.
        for (int i = 1; i <= maxLevel; i++) {
            ItemStack stack = createSkillItem(logic, skillData, i);

            pageItems.add(new PageItem<>(stack, (ignored, clickType) -> {
            }));
        }

        PageBuilder<SkillMember> pageBuilder = new PageBuilder<SkillMember>(skillSlots) {
            @Override
            public String getMenuName() {
                return type.getName();
            }

            @Override
            public List<PageItem<SkillMember>> getItems() {
                return pageItems;
            }

            @Override
            public ItemStack getEmptyItem() {
                return null;
            }

            @Override
            public int getFixedSize() {
                return 6;
            }

            @Override
            public PageItem<SkillMember> getBackItem() {
                ItemBuilder builder = ItemBuilder.of(module.getSettings().getBackItem());
                // The back item rebuilds the overview from scratch through open().
                return new PageItem<>(builder, (ignore, clickType) -> open());
            }

            @Override
            public void afterOpening(int page) {
                SynerenMenu<SkillMember> menu = getMenu();
                // Operator buttons sit four and six slots before the end of the inventory. Each
                // click reopens this page, so the level icons are rebuilt from the changed data.
                if (member.isOp()) {
                    ItemBuilder remove = new ItemBuilder(XMaterial.REDSTONE_BLOCK);
                    remove.setName("&c-100 EXP &7(Shift for level)");
                    menu.addMenuClick(remove, clickType -> {
                        // Shift-click changes the current level by one directly; a plain click
                        // takes exp from the skill data.
                        if (clickType.isShiftClick()) {
                            member.getSkillData(type).setCurrentLevel(member.getSkillData(type).getCurrentLevel() - 1);
                        } else {
                            member.getSkillData(type).takeExp(100);
                        }
                        member.playSound(XSound.UI_BUTTON_CLICK, 1, 2);
                        openSkill(type, skill);
                    }, menu.getInventory().getSize() - 4);

                    ItemBuilder add = new ItemBuilder(XMaterial.MUSIC_DISC_13);
                    add.setName("&a+100 EXP &7(Shift for level)");
                    menu.addMenuClick(add, clickType -> {
                        if (clickType.isShiftClick()) {
                            member.getSkillData(type).setCurrentLevel(member.getSkillData(type).getCurrentLevel() + 1);
                        } else {
                            // Adding goes through the member's addSkillExp, while removal above
                            // calls takeExp on the skill data.
                            member.addSkillExp(type, 100);
                        }
                        member.playSound(XSound.UI_BUTTON_CLICK, 1, 2);
                        openSkill(type, skill);
                    }, menu.getInventory().getSize() - 6);
                }
            }
        }.apply();
        pageBuilder.openMenu(member, 0);
    }

    @NotNull
    private ItemStack createSkillItem(AbstractSkillLogic logic, SkillData skillData, int level) {
        // Level current+1 uses "next", levels at or below the current level use "unlocked", and
        // the rest stay "locked". With current level 4, level 5 is next, levels 1–4 are unlocked
        // and 6 and up are locked.
        ConfigItem builder = module.getSettings().getLevelIcon().get("locked");
        int currentLevel = skillData.getCurrentLevel();

        if (currentLevel + 1 == level) {
            builder = module.getSettings().getLevelIcon().get("next");
        } else if (currentLevel >= level) {
            builder = module.getSettings().getLevelIcon().get("unlocked");
        }

        // Exp amounts pass through Util.format. The progress bar uses the fraction of the member's
        // total exp reached for this level.
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append("{level}", level)
                .append("{exp_needed}", Util.format(logic.getExpNeededForLevel(level)))
                .append("{total_exp_needed}", Util.format(logic.getTotalExpNeededForLevel(level)))
                .append("{progress_bar}", SkillUtil.getProgressBar(logic.getPercentageCompletedForLevelBasedOnTotalExp(skillData.getAllExp(), level), 30));
        ItemBuilder itemBuilder = ItemBuilder.of(builder, placeholderBuilder.getPlaceholders());
        // The stack amount equals the level, so the item count shows the level number. Name and
        // lore are set again with the same placeholders.
        itemBuilder.setAmount(level)
                .setName(Util.placeholder(builder.getName(), placeholderBuilder.getPlaceholders()));
        itemBuilder.setLore(builder.getLore(), placeholderBuilder.getPlaceholders());
        return itemBuilder.toItemStack();
    }
}
