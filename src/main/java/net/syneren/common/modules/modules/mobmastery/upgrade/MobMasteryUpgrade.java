/*
 * Defines the shared behaviour of a mob mastery upgrade. Subclasses supply the name, type, level
 * cap, chance and cost curves and the effect, while this class builds the menu icon and rolls
 * activation. getIcon reads the member's current level for this upgrade's type, fills placeholders
 * that describe the next level, and picks the normal or max icon. shouldActivate gates onActivate
 * behind ownership and a chance roll at the current level. Both icons must be set through the
 * setters before getIcon is called, because it reads them directly.
 */
package net.syneren.common.modules.modules.mobmastery.upgrade;

import net.syneren.common.Core;
import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.modules.modules.mobmastery.MobMasteryMember;
import net.syneren.common.modules.modules.mobmastery.MobMasteryModule;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

public abstract class MobMasteryUpgrade {

    private ConfigItem icon, maxIcon;
    private MobMasteryModule module;

    public abstract String getName();
    public abstract MobMasteryUpgradeType getType();

    public abstract int getMaxLevel();

    public void setIcon(ConfigItem item) {
        this.icon = item;
    }

    public void setMaxIcon(ConfigItem item) {
        this.maxIcon = item;
    }

    public abstract ItemBuilder getDefaultIcon();

    public abstract ItemBuilder getDefaultMaxIcon();

    /**
     * Hook for subclasses to add their own placeholders; getIcon appends the common ones onto
     * whatever builder this returns.
     */
    public PlaceholderBuilder getExtraPlaceholders(MobMasteryMember member) {
        return new PlaceholderBuilder();
    }

    public ItemBuilder getIcon(MobMasteryMember member) {
        int level = member.getMobMasteryUpgradeLevel(getType());

        // Costs and chance preview the next level (level + 1), so a member at level 2 sees
        // getCosts(3) and getChance(3).
        final PlaceholderBuilder placeholders = this.getExtraPlaceholders(member)
                .append("{name}", this.getName())
                .append("{balance}", Util.format(member.getMobPoints()) + " Mob Point" + (member.getMobPoints() == 1 ? "" : "s"))
                .append("{level}", level)
                .append("{costs}", getCosts(level + 1))
                .append("{chance}", getChance(level + 1));

        ConfigItem usedIcon = this.icon;
        if (member.getMobMasteryUpgradeLevel(this.getType()) >= this.getMaxLevel()) {
            usedIcon = this.maxIcon;
        }

        final ItemBuilder item = ItemBuilder.of(usedIcon, placeholders.getPlaceholders());
        item.setName(Util.placeholder(usedIcon.getName(), placeholders.getPlaceholders()));

        // The upgrade or can't-afford line is only added below the cap, and it compares the
        // member's points with the cost of the next level.
        if (member.getMobMasteryUpgradeLevel(this.getType()) < this.getMaxLevel()) {
            item.addLoreLine(member.getMobPoints() >= this.getCosts(level + 1) ? "&a&lClick here&a to upgrade" : "&cYou can not afford this upgrade");
        }
        return item;
    }

    public boolean shouldActivate(MobMasteryMember member) {
        if (!member.hasMobMasteryUpgrade(this.getType())) {
            return false;
        }
        return Chance.chance(this.getChance(member.getMobMasteryUpgradeLevel(this.getType())));
    }

    public abstract void onActivate(MobMasteryMember member, StackedEntityDeathEvent event);

    public abstract double getChance(int level);

    public abstract int getCosts(int level);

    /**
     * Looks the module up on the first call and keeps it for later calls.
     */
    public MobMasteryModule getModule() {
        if (this.module == null) {
            this.module = Core.getModuleManager().get(MobMasteryModule.class);
        }
        return module;
    }

    public ConfigItem getIcon() {
        return icon;
    }
}
