/*
 * Checks whether a class member has claimed a class at least a required number of times, and
 * builds the progress text shown for that check. The member-aware display name and hasRequireable
 * both look up the member's ClassData for the requireable's class and count missing data as zero
 * claims. Both read the required count from the requireable's value only when it is a Number.
 * takeRequireable removes nothing and always reports success.
 */
package net.syneren.common.modules.modules.classes;

import java.util.function.Consumer;

import net.syneren.common.modules.modules.classes.entity.Class;
import net.syneren.common.modules.modules.classes.entity.ClassData;
import net.syneren.common.modules.modules.classes.entity.ClassMember;
import net.syneren.common.modules.modules.classes.entity.ClassRequireable;
import net.syneren.common.utils.requirements.AbstractRequirable;

public class ClassClaimedRequirement    extends AbstractRequirable<ClassMember, ClassRequireable>
{
    @Override
    public String getRequireableDisplayName(ClassRequireable amount)
    {
        return null;
    }

    @Override
    public String getRequireableDisplayName(ClassMember member, ClassRequireable requireable)
    {
        Class clazz = requireable.getClazz();
        int required = 0;
        int claimed = 0;
        ClassData data = member.getClassData().get(clazz);
        if (data != null)
            claimed = data.getClaimed();

        if (requireable.getValue() instanceof Number)
            required = ((Number) requireable.getValue()).intValue();

        // The required count appears twice, as the target and as the denominator: a value of 3
        // with 1 claim gives "Claim atleast 3 times (1/3)", and a value that is not a Number shows
        // 0.
        return String.format("Claim atleast %s times (%s/%s)", required, claimed, required);
    }

    @Override
    public void takeRequireable(ClassMember member, ClassRequireable amount, Consumer<Boolean> take)
    {
        // Nothing is consumed; claims only need to be reached.
        take.accept(true);
    }

    @Override
    public boolean hasRequireable(ClassMember member, ClassRequireable requireable)
    {
        Class clazz = requireable.getClazz();
        // Starting at -1 means a value that is not a Number lets the check pass, even for a member
        // with no data for the class (0 >= -1).
        double cost = -1;
        int claimed = 0;
        ClassData data = member.getClassData().get(clazz);
        if (data != null)
            claimed = data.getClaimed();

        if (requireable.getValue() instanceof Number)
            cost = ((Number) requireable.getValue()).intValue();

        // The comparison is inclusive: with a value of 5, four claims fail and five pass.
        return claimed >= cost;
    }

    @Override
    public ClassRequireable cast(Object input)
    {
        // Any other input type yields null rather than an exception.
        if (input instanceof ClassRequireable)
            return (ClassRequireable) input;
        return null;
    }

    @Override
    public String getName()
    {
        return "claimed";
    }
}
