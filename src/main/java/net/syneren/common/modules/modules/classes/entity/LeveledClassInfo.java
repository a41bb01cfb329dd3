/*
 * Holds one level of a leveled class: its cooldown, the items it gives and the costs needed to
 * reach it. It keeps a back-reference to the owning class, which is used to wrap claim-count
 * requirement values when the cost lines are built. `getDisplayCosts` turns each cost into one
 * lore line using a template from the classes module settings.
 */
package net.syneren.common.modules.modules.classes.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.classes.ClassClaimedRequirement;
import net.syneren.common.modules.modules.classes.ClassesModule;
import net.syneren.common.utils.requirements.Requirable;

public class LeveledClassInfo {

	/**
	 * A value of 0.0 means "no own cooldown", and `LeveledClass.getDelay` then uses the class
	 * default.
	 */
	private double cooldown = 0.0D;
	private List<ClassItemData> items = new ArrayList<>();
	private List<UpgradeInfo> upgradeInfos = new ArrayList<>();

	/**
	 * Needed so claim-count costs can be tied to the right class when they are displayed.
	 */
	private LeveledClass leveledClass;

	public LeveledClassInfo(LeveledClass leveledClass) {
        this.leveledClass = leveledClass;
	}

    /**
     * Produces one line per cost, in list order, by putting the requirement's display name into
     * the template's "{costs}" slot.
     */
    public List<String> getDisplayCosts(ClassMember member) {
        List<String> display = new ArrayList<>();

        String di = getCostsDisplay();

        for (UpgradeInfo info : this.upgradeInfos) {
            Requirable<ClassMember, ?> requirable = info.getRequirable();
            Object value = info.getValue();
            if (requirable instanceof ClassClaimedRequirement) {
                value = new ClassRequireable(this.leveledClass, value);
            }
            display.add(di.replace("{costs}", requirable.getDisplayName(member, value)));
        }

        return display;
    }

    /**
     * Falls back to a built-in template when the classes module is not loaded.
     */
    private String getCostsDisplay() {
        Optional<ClassesModule> optional = Core.getModuleManager().getModule(ClassesModule.class);
        if (!optional.isPresent()) {
            return " &8▪ &a{costs}";
        }
        ClassesModule module = optional.get();
        return module.getSettings().getCostsDisplay();
    }

    @Override
	public String toString() {
		return "LeveledClassInfo{" +
				"leveledClass=" + this.leveledClass +
				", cooldown=" + this.cooldown +
				", items=" + this.items +
				", currencies=" + this.upgradeInfos +
				'}';
	}

    public double getCooldown() {
        return cooldown;
    }

    public List<ClassItemData> getItems() {
        return items;
    }

    public List<UpgradeInfo> getUpgradeInfos() {
        return upgradeInfos;
    }

    public LeveledClass getLeveledClass() {
        return leveledClass;
    }

    public void setCooldown(double cooldown) {
        this.cooldown = cooldown;
    }

    public void setItems(List<ClassItemData> items) {
        this.items = items;
    }

    public void setUpgradeInfos(List<UpgradeInfo> upgradeInfos) {
        this.upgradeInfos = upgradeInfos;
    }

    public void setLeveledClass(LeveledClass leveledClass) {
        this.leveledClass = leveledClass;
    }
}
