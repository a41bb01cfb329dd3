/*
 * Describes one kind of level requirement: its config prefix, its progress key, the class that
 * implements it, and an optional progress callback. onProgress forwards to the completer only when
 * one is set. getNewInstance builds a requirement of the type's class by reflection.
 */
package net.syneren.common.modules.modules.playerlevel.requirements;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;

public interface RequirementType {

    String getConfigPrefix();

    Class<? extends LevelRequirement> getRequirementClass();

    RequirementConsumer getCompleter();

    String getTypeIdentifier();

    default void onProgress(LevelEntity entity, LevelRequirement requirement, Member member, long amount) {
        if(getCompleter() == null)
            return;

        getCompleter().accept(entity, requirement, member, amount);
    }

    @SuppressWarnings("unchecked")
    default <T extends LevelRequirement> T getNewInstance(String id) {
        final Constructor<?> cons;
        try {
            // The class needs a public constructor taking only the identifier String. Otherwise
            // the exception is printed and null is returned, so callers must handle null. The cast
            // to T is unchecked and only fails where the result is assigned.
            cons = getRequirementClass().getConstructor(String.class);
            Object o = cons.newInstance(id);
            return (T) o;
        } catch (NoSuchMethodException | InstantiationException | InvocationTargetException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
