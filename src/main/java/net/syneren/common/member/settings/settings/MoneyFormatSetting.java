/*
 * Declares the money-format setting as a diamond item and implements Aliasesable to list
 * "prison_money_format" as an extra name beside its internal name "money_format".
 */
package net.syneren.common.member.settings.settings;

import net.syneren.common.core.Aliasesable;
import net.syneren.common.member.settings.Setting;

import org.bukkit.Material;

public class MoneyFormatSetting extends Setting implements Aliasesable {

    @Override
    public Integer getId() {
        return 14;
    }

    @Override
    public String getInternalName() {
        return "money_format";
    }

    @Override
    public String[] getAliases() {
        return new String[] { "prison_money_format" };
    }

    @Override
    public String getName() {
        return "Money Formatting";
    }

    @Override
    public String[] getDescription() {
        return new String[] {"&7When enabled it will display all", "&7valuables with K, Million, Trillion and Squad",
                "&7instead of the fully written value."};
    }

    @Override
    public Material getMaterial() {
        return Material.DIAMOND;
    }

}
