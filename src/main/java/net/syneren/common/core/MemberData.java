/*
 * Base for one piece of member data kept in its own column. Subclasses load it from text and
 * produce a snapshot with getData. save serializes that snapshot to a JSON string and puts it into
 * the parameter map under getColumn.
 */
package net.syneren.common.core;

import com.google.gson.JsonElement;

import java.lang.reflect.Method;
import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.GsonSerializable;

public abstract class MemberData<T extends CommonDataMember> implements GsonSerializable
{
    /**
     * Looked up once by reflection when the class loads; it would stay null if the lookup failed,
     * since the exception is only printed.
     */
    public static Method DESERIALIZE_METHOD;

    static {
        try
        {
            DESERIALIZE_METHOD = MemberData.class.getMethod("deserialize", JsonElement.class);
        } catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
    }

    public abstract String getColumn();

    public abstract Object deserialize(JsonElement e);

    public abstract void load(T member, @Nullable String data);

    public abstract MemberData<T> getData(T member);

    public void save(T member, Map<String, Object> params)
    {
        params.put(getColumn(), GsonProvider.toString(getData(member).serialize()));
    }
}
