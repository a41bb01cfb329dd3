/*
 * Defines the requirement to level up pets a configured number of times. Progress comes from the
 * entity's stored progress under this requirement's identifier, key "levels". hasRequirement
 * compares that progress with amount, getLore shows it capped as current/amount, and
 * announceMeetRequirements sends the completion message. The class keeps its own amount field and
 * overrides getAmount and setAmount to use it.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.Util;

import org.bukkit.configuration.ConfigurationSection;

public class LevelRequirementLevelPets extends LevelRequirement {
    private long amount;

    public LevelRequirementLevelPets(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.LEVEL_PETS;
    }

    @Override
    public boolean hasRequirement(LevelEntity entity, Member member) {
        // No stored progress for this identifier means nothing has been counted yet, so the
        // requirement is unmet.
        if (entity.getRequirementProgress(getIdentifier()) == null) {
            return false;
        }

        // Capping and then comparing is the same as checking levels >= amount. With amount 3, 5
        // stored levels give min 3 and pass, while 2 levels fail.
        return Math.min(entity.getRequirementProgress(getIdentifier()).getInt("levels"), amount) >= amount;
    }

    @Override
    public void loadFromConfig(PlayerLevelModule module, ConfigurationSection config) {
        // Defaults to one level when the key is absent. Only "amount" is read here; the superclass
        // loader is not called.
        if (!config.contains("amount")) {
            this.amount = 1;
        } else {
            this.amount = config.getInt("amount");
        }
    }

    @Override
    public String getDescription() {
        return "Level up your pet {x} times";
    }

    @Override
    public List<String> getLore(LevelEntity entity, Member member) {
        List<String> lore = Lists.newArrayList();

        long current = 0L;

        if (entity.getRequirementProgress(getIdentifier()) != null) {
            current = entity.getRequirementProgress(getIdentifier()).getInt("levels");
        }

        // Caps the shown count so extra progress reads as complete: amount 3 with 5 stored levels
        // displays "(3/3)".
        current = Math.min(current, amount);

        // The singular form is used only when amount is exactly 1; an amount of 0 reads "Levels".
        lore.add(Util.color("Add " + amount + " Level" + (amount != 1 ? "s" : "") + " on your pets. &f(" + current + "/" + amount + ")"));
        return lore;
    }

    @Override
    public void announceMeetRequirements(LevelEntity entity, Member member) {
        // Sends a header line and a tick line that repeats the lore wording without the progress
        // counter.
        entity.msg("&2► &a&lTask completed! &7View all using /level",
                "&a✔&f Add " + amount + " Level" + (amount != 1 ? "s" : "") + " on your pets.");
    }

    @Override
    public long getAmount() {
        return amount;
    }

    @Override
    public void setAmount(long amount) {
        this.amount = amount;
    }
}
