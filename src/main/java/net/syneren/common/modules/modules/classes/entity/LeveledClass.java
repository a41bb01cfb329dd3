/*
 * Stores a class whose items, cooldown and upgrade costs differ per numbered level, and moves
 * members between those levels. Levels are filled from an Essentials kit, Essentials item strings
 * or a config section, and costs are parsed from currency strings; all of these write into the
 * shared `levels` map. `giveClass` hands out the items of the member's current level. `upgrade`
 * first checks every cost of the target level, then takes each one and raises the level only when
 * all takes report success. `getUpgradeIcon` builds a menu icon that lists the next level's costs.
 */
package net.syneren.common.modules.modules.classes.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.classes.ClassClaimedRequirement;
import net.syneren.common.modules.modules.classes.ClassesModule;
import net.syneren.common.modules.modules.classes.ClassesModuleSettings;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;
import net.syneren.common.utils.requirements.SynerenRequirement;
import net.syneren.common.utils.requirements.Requirable;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;

public class LeveledClass extends Class {

    /**
     * Per-level data keyed by level number; every loader, the cost parser, the upgrade path and
     * the icon builder read or write this one map.
     */
    private final Map<Integer, LeveledClassInfo> levels = new HashMap<>();

    /**
     * Templates for the upgrade menu icon; they are cloned before editing in most paths, so the
     * stored builders stay unchanged.
     */
    private ItemBuilder doUpgradeIcon, noUpgradeIcon;

    /**
     * A level's own cooldown wins unless it is exactly 0.0, which means "use the class default",
     * e.g. a level with cooldown 0.0 returns `super.getDelay()`.
     */
    public double getDelay(int level) {
        LeveledClassInfo info = this.levels.get(level);
        if (info != null) {
            return info.getCooldown() != 0.0D ? info.getCooldown() : super.getDelay();
        }
        return super.getDelay();
    }

    /**
     * Unknown levels give a fresh empty list, so callers never get null, but adding to it changes
     * nothing.
     */
    public List<ClassItemData> getLevelItems(int level) {
        LeveledClassInfo info = this.levels.get(level);
        if (info != null) {
            return info.getItems();
        }
        return new ArrayList<>();
    }

    /**
     * Always starts a new info, replacing anything already stored at this level. The put sits in
     * `finally`, so a failed kit lookup still stores the level, empty or partly filled.
     */
    public void addKitLevel(int level, String essentialsKit) {
        LeveledClassInfo info = new LeveledClassInfo(this);
        try {
            for (ItemStack item : EssAPI.getItems(null, essentialsKit, true)) {
                info.getItems().add(new ClassItemData(item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.levels.put(level, info);
        }
    }

    /**
     * Unlike the kit variant, this one appends to an existing level's items instead of replacing
     * them.
     */
    public void addKitLevel(int level, List<String> essentialsItems) {
        LeveledClassInfo info = this.levels.getOrDefault(level, new LeveledClassInfo(this));
        try {
            for (ItemStack item : EssAPI.getItemsFromStrings(essentialsItems, null, true)) {
                info.getItems().add(new ClassItemData(item));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.levels.put(level, info);
        }
    }

    /**
     * Counts map entries, so it matches the highest level number only when level keys run from 1
     * without gaps.
     */
    @Override
    public int getMaxLevel() {
        return getLevels().size();
    }

    /**
     * Each top-level key of the section becomes one item. Commands are copied onto the item only
     * when the config item has some.
     */
    public void addKitLevel(int level, ConfigurationSection cfg) {
        LeveledClassInfo info = this.levels.getOrDefault(level, new LeveledClassInfo(this));
        for (String item : cfg.getKeys(false)) {
            ConfigItem configItem = new ConfigItem(cfg, item);
            List<String> commands = configItem.getCommands();
            ClassItemData data = new ClassItemData(ItemBuilder.of(configItem).toItemStack());
            if (commands != null) {
                data.setCommands(commands);
            }
            info.getItems().add(data);
        }
        this.levels.put(level, info);
    }

    /**
     * Needs the level to exist; an absent level throws instead of returning an empty list.
     */
    public List<String> getCosts(ClassMember member, int level) {
        LeveledClassInfo info = this.levels.get(level);
        if (info == null) {
            throw new UnsupportedOperationException("Can not get costs when they're not set.");
        }
        return info.getDisplayCosts(member);
    }

    /**
     * The permission and readiness checks run first and either can stop the claim. The timer is
     * set before the items are handed out, then the claim count is raised if the member has data
     * for this class.
     */
    @Override
    public void giveClass(ClassesModuleSettings settings, ClassMember member) {
        if (!doPermissionCheck(settings, this, member)) {
            return;
        }
        if (!doNextCheck(member)) {
            return;
        }
        setTime(member);
        giveItems(member, getLevelItems(member.getClassLevel(this)));
        ClassData classData = member.getClassData().get(this);
        if (classData != null) {
            classData.setClaimed(classData.getClaimed() + 1);
        }
        sendReceiveTitle(settings, member);
    }

    /**
     * Gives the items of any level directly, with no permission, cooldown or claim bookkeeping.
     */
    public void giveClass(ClassMember member, int level) {
        giveItems(member, getLevelItems(level));
    }

    /**
     * Only existing levels are changed; a cooldown for an unknown level is dropped silently.
     */
    public void setCooldown(int level, double delay) {
        LeveledClassInfo info = this.levels.get(level);
        if (info != null) {
            info.setCooldown(delay);
            this.levels.put(level, info);
        }
    }

    /**
     * Each entry is "<amount> <requirement name>", e.g. "5 name" looks up "name" with a cost of
     * 5.0. Unknown names and bad numbers are logged and skipped, and the level is created if it is
     * absent.
     */
    public void setCurrencies(int level, List<String> currencies) {
        LeveledClassInfo leveledClassInfo = this.levels.get(level);
        if (leveledClassInfo == null) {
            leveledClassInfo = new LeveledClassInfo(this);
        }
        for (String c : currencies) {
            String[] parts = c.split(" ");
            String cur = parts[1];
            Requirable<ClassMember, ?> requirable = (Requirable<ClassMember, ?>) SynerenRequirement.getByName(cur);
            if (requirable == null) {
                Logger.red("Invalid requirable, " + cur + " found in classes.yml (" + getName() + ")");
                continue;
            }
            try {
                double cost = Double.parseDouble(parts[0]);
                UpgradeInfo info = new UpgradeInfo(requirable, cost, this);
                leveledClassInfo.getUpgradeInfos().add(info);
            } catch (NumberFormatException e) {
                Logger.red("Invalid class costs was found in classes.yml (" + getName() + ")");
            }
        }
        levels.put(level, leveledClassInfo);
    }

    /**
     * A disabled class shows its disabled icon. Otherwise the icon depends on whether a next level
     * exists.
     */
    public ItemStack getUpgradeIcon(ClassMember member) {
        if (isDisabled()) {
            return getDisabledIcon(member).toItemStack();
        }
        return getDoUpgradeIcon(member).toItemStack();
    }

    /**
     * The consumer gets false for an unknown level or null member, or when any cost cannot be met,
     * and nothing is taken in those cases.
     */
    public void upgrade(ClassMember member, int level, Consumer<Boolean> consumer) {
        LeveledClassInfo leveledClassInfo = this.levels.get(level);
        if (leveledClassInfo == null || member == null) {
            consumer.accept(false);
            return;
        }
        boolean canAfford = true;
        List<UpgradeInfo> upgradeInfos = leveledClassInfo.getUpgradeInfos();
        for (UpgradeInfo info : upgradeInfos) {
            Requirable<ClassMember, ?> requirable = info.getRequirable();
            Object value = info.getValue();
            // Claim-count requirements need to know which class is meant, so their value is
            // wrapped together with this class.
            if (requirable instanceof ClassClaimedRequirement) {
                value = new ClassRequireable(this, value);
            }
            if (!requirable.has(member, value)) {
                canAfford = false;
                break;
            }
        }
        if (!canAfford) {
            member.msg("{prefix}You can not afford this upgrade!");
            consumer.accept(false);
            return;
        }
        // The takes may complete asynchronously, so the counters are atomic and the result is
        // decided by whichever callback arrives last. If a level has no costs, the level is
        // raised at once.
        AtomicInteger done = new AtomicInteger(0), successFull = new AtomicInteger(0);
        int size = upgradeInfos.size();
        if (size == 0) {
            member.setClassLevel(this, level);
            consumer.accept(true);
            return;
        }
        for (UpgradeInfo info : upgradeInfos) {

            Requirable<ClassMember, ?> requirable = info.getRequirable();
            Object value = info.getValue();
            if (requirable instanceof ClassClaimedRequirement) {
                value = new ClassRequireable(this, value);
            }
            // The level is only raised once every cost has been taken successfully
            requirable.take(member, value, success -> {
                if (success) {
                    successFull.incrementAndGet();
                }
                // Only the last callback decides. For example, with three costs whose takes report
                // true, false, true, the third callback sees done 3 and successFull 2, so the
                // consumer gets false and the level is not raised.
                if (done.incrementAndGet() >= size) {
                    if (successFull.get() >= done.get()) {
                        member.setClassLevel(this, level);
                        consumer.accept(true);
                    } else {
                        consumer.accept(false);
                    }
                }
            });
        }

    }

    /**
     * True when the map holds the level after the member's current one.
     */
    public boolean hasNextLevel(ClassMember member) {
        return this.levels.get(member.getClassLevel(this) + 1) != null;
    }

    /**
     * With no next level, a clone of the no-upgrade icon named after the class is returned. With
     * the module missing, the stored no-upgrade builder itself is returned.
     */
    private ItemBuilder getDoUpgradeIcon(ClassMember member) {
        ItemBuilder icon = this.doUpgradeIcon.clone();
        LeveledClassInfo info = this.levels.get(member.getClassLevel(this) + 1);
        if (info == null) {
            return this.noUpgradeIcon.clone().setName("&e&l" + getName());
        }

        Optional<ClassesModule> optional = Core.getModuleManager().getModule(ClassesModule.class);
        if (!optional.isPresent()) {
            return this.noUpgradeIcon;
        }
        ClassesModule module = optional.get();

        List<String> lore = new ArrayList<>();
        // A lore line that is just "{costs}" (trimmed, any case) is replaced by one line per cost
        // of the next level; other lines are kept as they are.
        for (String l : icon.getLore()) {
            if (l.trim().equalsIgnoreCase("{costs}")) {
                lore.addAll(getCosts(member, member.getClassLevel(this) + 1));
                continue;
            }
            lore.add(l);
        }

        // These placeholders are filled in by `setLore`. Note that "{costs}" inside a longer line
        // becomes the settings' costs title rather than the list.
        PlaceholderBuilder placeholders = new PlaceholderBuilder();
        placeholders.add("{player}", String.valueOf(member.getName()));
        placeholders.add("{store}", Core.getType().getStore());
        placeholders.add("{next_level}", (member.getClassLevel(this) + 1));
        placeholders.add("{costs}", module.getSettings().getCostsTitle());

        icon.setName("&e&l" + getName());
        icon.setLore(lore, placeholders);
        icon.hideAttributes();
        return icon;
    }

    public Map<Integer, LeveledClassInfo> getLevels() {
        return this.levels;
    }

    public ItemBuilder getDoUpgradeIcon() {
        return this.doUpgradeIcon;
    }

    public ItemBuilder getNoUpgradeIcon() {
        return this.noUpgradeIcon;
    }

    public void setDoUpgradeIcon(ItemBuilder doUpgradeIcon) {
        this.doUpgradeIcon = doUpgradeIcon;
    }

    public void setNoUpgradeIcon(ItemBuilder noUpgradeIcon) {
        this.noUpgradeIcon = noUpgradeIcon;
    }
}
