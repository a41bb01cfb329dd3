package net.syneren.common.member.interfaces;

import com.google.common.collect.Maps;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.syneren.common.core.MemberData;
import net.syneren.common.exceptions.MemberDataInvalidException;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.GsonSerializable;

/**
 * Represents a member that is global.
 */
public interface GlobalMember extends Member {

    /**
     * Gets the global user id
     */
    public int getUserId();

    /**
     * Gets the uuid of the user
     */
    public UUID getUuid();

    /**
     * Gets the global name of the user
     */
    @Override
    public String getName();

    /**
     * Gets the global data of the user
     */
    public default Map<String, Object> getData() {
        // Returns a new empty map each call, so writes to it are not kept.
        return Maps.newHashMap();
    }


    /**
     * Serializes the global member's data into a string
     *
     * @param memberData the memberData to turn to json
     */
    public default <T extends GsonSerializable> String serializeMemberData(T memberData) {
        return GsonProvider.toString(memberData.serialize());
    }



    /**
     * Deserializes the json string into an object
     *
     * @param s     the string to deserialize
     * @param clazz the class to deserialize
     * @throws MemberDataInvalidException this is thrown when the deserialized object wasn't correct
     */
    default <T extends MemberData> T deserializeMemberData(@Nullable String s, Class<T> clazz) throws MemberDataInvalidException {
        T instance;
        try {
            // Needs a no-argument constructor; the empty instance is also the result for blank
            // input.
            instance = clazz.getDeclaredConstructor().newInstance();
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException |
                 NoSuchMethodException e) {
            throw new MemberDataInvalidException("MemberData has no empty constructor.");
        }

        // If the string is null
        if (s == null || s.isEmpty() || s.equals("null")) return instance;

        try {
            // Invoke the deserialize function
            Object invoke = MemberData.DESERIALIZE_METHOD.invoke(instance, GsonProvider.readElement(s));

            // If the object retrieved is not the same as the class type
            if (!clazz.isInstance(invoke)) {
                throw new MemberDataInvalidException("MemberData deserialize method does not return their own class type.");
            }

            return (T) invoke;
        } catch (Exception e) {
            throw new MemberDataInvalidException("MemberData had invalid json formatting.");
        }
    }

    /**
     * Deserializes the json string into an object
     *
     * @param s     the string to deserialize
     * @param clazz the class to deserialize
     * @param def   the object returned when the deserialized object wasn't correct
     */
    default <T extends MemberData> T deserializeMemberData(@Nullable String s, Class<T> clazz, T def) {
        try {
            return deserializeMemberData(s, clazz);
        } catch (MemberDataInvalidException e) {
            // Also covers a missing empty constructor, not only bad json.
            return def;
        }
    }

    /**
     * Prints the member into a string
     * This doesn't return a complete one with player specific settings
     */
    public default String printInto() {
        return "GlobalMember" +
                "{userId=" + getUserId() +
                ", uuid=" + getUuid() +
                ", name='" + getName() + '\'' +
                '}';
    }

}
