/*
 * Lets requirement checks, under the name discord, test a member's Discord state. cast turns
 * config input into a DiscordRequireableType, and hasRequireable checks that type against the
 * member. Taking the requirement always succeeds because nothing is consumed.
 */
package net.syneren.common.modules.modules.discord;

import java.util.function.Consumer;

import net.syneren.common.member.interfaces.DiscordMember;
import net.syneren.common.utils.requirements.AbstractRequirable;

public class DiscordRequireable extends AbstractRequirable<DiscordMember, DiscordRequireableType> {

    @Override
    public String getName() {
        return "discord";
    }

    @Override
    public String getRequireableDisplayName(DiscordRequireableType type) {
        if(type == null)
            return "N/A";

        return type.getName();
    }

    @Override
    public void takeRequireable(DiscordMember member, DiscordRequireableType amount, Consumer<Boolean> take) {
        take.accept(true);
    }

    @Override
    public boolean hasRequireable(DiscordMember member, DiscordRequireableType type) {

        // Each type checks its own member flag; a null type, or one whose flag is false, ends in
        // false.
        if(type == DiscordRequireableType.SYNCED && member.isDiscordLinked()) {
            return true;
        }

        if(type == DiscordRequireableType.DONATOR && member.isDiscordDonator()) {
            return true;
        }

        return type == DiscordRequireableType.BOOSTING && member.isDiscordBoosting();
    }

    @Override
    public DiscordRequireableType cast(Object input) {

        if(input instanceof DiscordRequireableType)
            return (DiscordRequireableType) input;

        if(input instanceof String)
            return DiscordRequireableType.getType((String) input);

        if(input instanceof Number)
            return DiscordRequireableType.getType(((Number) input).intValue());

        return null;
    }
}
