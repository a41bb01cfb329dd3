/*
 * Adds command cooldown state to a member: a map from string keys to CommandModifier entries,
 * stored as JSON, and a cached flag that says whether warmups may be bypassed. Serialization goes
 * through one shared Gson that writes only fields marked @Expose. Cleaning walks the map and drops
 * entries that have no time left and no task.
 */
package net.syneren.common.modules.modules.commandcooldown.entity;

import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.time.Time;

public interface CommandCooldownMember extends Member {
    Gson GSON = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    /**
     * The captured generic type lets Gson rebuild a Map with CommandModifier values rather than
     * untyped maps.
     */
    Type TYPE = new TypeToken<Map<String, CommandModifier>>(){}.getType();

    Map<String, CommandModifier> getModifiers();

    void setModifiers(Map<String, CommandModifier> modifiers);

    Boolean getBypassWarmups();

    void setBypassWarmups(Boolean state);

    default boolean canBypassWarmups() {
        // Null means the permission has not been checked yet; it is read once and cached, so a
        // later permission change goes unseen until the flag is set back to null.
        if(getBypassWarmups() == null) {
            setBypassWarmups(hasPermission("syneren.commandcooldown.warmups-move"));
        }
        return getBypassWarmups();
    }

    default String serializeCommandCooldown() {
        return GSON.toJson(getModifiers(), TYPE);
    }

    default Map<String, CommandModifier> deserializeCommandCooldown(String deserialized) {
        // Null, empty, or the literal text "null" all give a new empty HashMap; the "null" check
        // matters because Gson would return null for that text.
        return deserialized == null || deserialized.isEmpty() || deserialized.equals("null") ? Maps.newHashMap() : GSON.fromJson(deserialized, TYPE);
    }

    /**
     * Removes modifiers whose cooldown and warmup have expired and that have no pending task.
     */
    default void cleanModifiers() {
        // Entries are removed through the iterator, because removing from the map while looping
        // over it would throw ConcurrentModificationException.
        for(Iterator<CommandModifier> iterator = getModifiers().values().iterator(); iterator.hasNext(); ) {
            CommandModifier modifier = iterator.next();

            if(cleanModifier(modifier)) {
                iterator.remove();
            }
        }
    }

    default boolean cleanModifier(CommandModifier modifier) {
        // A remaining time of zero or less counts as expired, so an entry with 0 left on both
        // timers and no task is removed.
        return Time.calculateRemaining(modifier.getCooldown()) <= 0 && Time.calculateRemaining(modifier.getWarmup()) <= 0 && modifier.getTask() == null;
    }
}
