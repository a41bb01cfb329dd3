/*
 * Keeps every registered Bonus in one static list shared by all instances; addBonus fills it and
 * the lookup methods read it. register wires up the ArmorHandler and ConfigurableBonusHandler
 * listeners and the GiveSpecialSet command, handing this instance to those that take it, then
 * logs.
 */
package net.syneren.common.specials.bonus;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.specials.bonus.commands.GiveSpecialSet;
import net.syneren.common.specials.bonus.data.Bonus;
import net.syneren.common.specials.bonus.data.ImprovedSetBonus;
import net.syneren.common.specials.bonus.data.SetBonus;
import net.syneren.common.specials.bonus.handlers.ArmorHandler;
import net.syneren.common.specials.bonus.handlers.ConfigurableBonusHandler;
import net.syneren.common.utils.logging.Logger;

public class Bonuses
{
    private static final List<Bonus> bonusList = Lists.newArrayList();


    public void register()
    {
        Core.getInstance().registerListener(new ArmorHandler(this),
                new ConfigurableBonusHandler());
        Core.getInstance().registerCommand(new GiveSpecialSet(this));

        Logger.info("Bonuses enabled");
    }


    /**
     * Appends in call order and keeps duplicates.
     */
    public static void addBonus(Bonus... bonuses) {
        bonusList.addAll(Arrays.asList(bonuses));
    }
    /**
     * Builds a new list of the SetBonus entries in registration order; it is empty when there are
     * none.
     */
    public List<SetBonus> getSetBonusList()
    {
        List<SetBonus> setBonusList = Lists.newArrayList();
        for (Bonus bonus : bonusList)
        {
            if (bonus instanceof SetBonus)
            {
                SetBonus setBonus = (SetBonus) bonus;
                setBonusList.add(setBonus);
            }
        }
        return setBonusList;
    }

    /**
     * Matches the name case-insensitively and returns the first ImprovedSetBonus found, or null if
     * none matches.
     */
    public static ImprovedSetBonus getImprovedSetBonus(String name) {
        for (Bonus bonus : bonusList)
        {
            if (bonus instanceof ImprovedSetBonus)
            {
                ImprovedSetBonus setBonus = (ImprovedSetBonus) bonus;
                if (setBonus.getName().equalsIgnoreCase(name)) return setBonus;
            }
        }
        return null;
    }

    /**
     * Returns the live static list, so changes made by callers alter the registry itself.
     */
    public static List<Bonus> getBonusList() {
        return bonusList;
    }
}
