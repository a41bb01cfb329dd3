package net.syneren.common.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.syneren.common.utils.gson.JsonBuilder;

/**
 * Static lookup and Gson helpers shared by the core interfaces.
 */
public class CoreUtils
{
    // ---------------------------------------------------------------------------------------------------------------------- //
    // Identifiables
    // ---------------------------------------------------------------------------------------------------------------------- //
    /**
     * Returns an Identifiable item by it's id.
     * @param id The id of the Identifiable.
     * @param collection The array in which the item should be find.
     * @param <T> The Type of the Identifiable.
     * @return The identifiable
     */
    public static <T extends Identifiable> T getIdentifiable(int id, T[] collection)
    {
        // Linear scan that returns the first match, so with duplicate ids the earliest entry wins;
        // null elements throw.
        for (T entity : collection)
        {
            if (entity.getId() == id)
            {
                return entity;
            }
        }
        // Null, not an exception, signals that no entity has the id.
        return null;
    }

    /**
     * Returns an Identifiable item by it's id.
     * @param id The id of the Identifiable.
     * @param collection The collection in which the item should be find.
     * @param <T> The Type of the Identifiable.
     * @return The identifiable
     */
    public static <T extends Identifiable> T getIdentifiable(int id, Collection<T> collection)
    {
        for (T entity : collection)
        {
            if (entity.getId() == id)
            {
                return entity;
            }
        }
        return null;
    }


    // ---------------------------------------------------------------------------------------------------------------------- //
    // Nameables
    // ---------------------------------------------------------------------------------------------------------------------- //
    /**
     * Returns a Nameable item by it's name out of an array. If the item is of Type {@link NoSpaceNameable}, the no space
     * name is checked first. If the item is of Type {@link Aliasesable}, its aliases are checked next. Finally the
     * normal name is checked.
     *
     * @param name The name of the Nameable.
     * @param collection The array in which the item should be find.
     * @param <T> The Type of the Nameable.
     * @return The nameable
     */
    public static <T extends Nameable> T getNameable(String name, T[] collection)
    {
        // Per entity the order is no-space name, then aliases, then plain name, all
        // case-insensitive. The first entity that matches any of them wins, so an earlier entity's
        // alias beats a later entity's exact name.
        for (T entity : collection)
        {
            if (entity instanceof NoSpaceNameable)
            {
                String noSpaceName = ((NoSpaceNameable) entity).getNoSpaceName();
                // A null no-space name throws here rather than being skipped.
                if (noSpaceName.equalsIgnoreCase(name))
                {
                    return entity;
                }
            }
            if (entity instanceof Aliasesable)
            {
                Aliasesable aliasesable = (Aliasesable) entity;
                if (aliasesable.exist(name))
                {
                    return entity;
                }
            }

            if (entity.getName().equalsIgnoreCase(name))
            {
                return entity;
            }
        }
        return null;
    }

    /**
     * Returns a Nameable item by it's name out of a collection. If the item is of Type {@link NoSpaceNameable}, the no
     * space name is checked first. If the item is of Type {@link Aliasesable}, its aliases are checked next. Finally the
     * normal name is checked.
     *
     * @param name The name of the Nameable.
     * @param collection The collection in which the item should be find.
     * @param <T> The Type of the Nameable.
     * @return The nameable
     */
    public static <T extends Nameable> T getNameable(String name, Collection<T> collection)
    {
        // Same three-step matching as the array version; for a List, iteration order decides which
        // of several matches is returned.
        for (T entity : collection)
        {
            if (entity instanceof NoSpaceNameable)
            {
                String noSpaceName = ((NoSpaceNameable) entity).getNoSpaceName();
                if (noSpaceName.equalsIgnoreCase(name))
                {
                    return entity;
                }
            }
            if (entity instanceof Aliasesable)
            {
                Aliasesable aliasesable = (Aliasesable) entity;
                if (aliasesable.exist(name))
                {
                    return entity;
                }
            }

            if (entity.getName().equalsIgnoreCase(name))
            {
                return entity;
            }
        }
        return null;
    }




    /**
     * Serializes an Identifiable to only get it's id as primitive.
     * @param identifiable The identifiable to serialize.
     * @return The serialized id, or JsonNull if the identifiable is null.
     */
    public static JsonElement serializeIdentifiable(Identifiable identifiable)
    {
        // A null identifiable is written as JSON null so deserializeIdentifiable reads it back as
        // null.
        if (identifiable == null)
        {
            return JsonNull.INSTANCE;
        }
        return JsonBuilder.primitive(identifiable.getId());
    }

    /**
     * Serializes a collection of identifiables into a JsonArray.
     * @param identifiables The collection to serialize.
     * @return The JsonArray with elements of Integers.
     */
    public static <T extends Identifiable> JsonElement serializeIdentifiable(Collection<T> identifiables)
    {
        // A null collection becomes JSON null, while an empty one becomes an empty array; the
        // deserializers keep the two apart.
        if (identifiables == null)
        {
            return JsonNull.INSTANCE;
        }

        JsonBuilder.JsonArrayBuilder builder = JsonBuilder.array();
        for (Identifiable identifiable : identifiables)
        {
            // Only the id is stored, so reading it back needs a manager that can resolve the same
            // ids.
            builder.add(identifiable.getId());
        }
        return builder.build();
    }

    /**
     * Deserializes an JsonElement into an Identifiable via an IdentifiableManager.
     * @param element The serialized value.
     * @param manager The manager which contains the Identifiables.
     * @param <T> The type of the Identifiable to get.
     * @return The Identifiable to get, it's null if the value does not exist.
     */
    public static <T extends Identifiable> T deserializeIdentifiable(JsonElement element, IdentifiableManager<T> manager)
    {
        // Both a missing element and JSON null give null; an element that is not a number makes
        // getAsInt throw.
        if (element == null || element.isJsonNull())
        {
            return null;
        }
        // Resolution is left entirely to the manager, so an unknown id yields whatever it returns
        // for that id.
        return manager.getIdentifiableById(element.getAsInt());
    }

    /**
     * Deserializes an JsonElement into a List of Identifiables via an IdentifiableManager.
     * @param element The serialized value.
     * @param manager The manager which contains the Identifiables.
     * @param <T> The type of the Identifiable to get.
     * @return The Identifiable List to get, it's null if the value does not exist.
     */
    public static <T extends Identifiable> List<T> deserializeIdentifiablesToList(JsonElement element, IdentifiableManager<T> manager)
    {
        // Null input gives null, not an empty list, mirroring serializeIdentifiable.
        if (element == null || element.isJsonNull())
        {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (JsonElement array : element.getAsJsonArray())
        {
            // Every id is resolved and added, so ids the manager cannot resolve are not skipped
            // and duplicate ids stay duplicated.
            list.add(manager.getIdentifiableById(array.getAsInt()));
        }
        return list;
    }

    /**
     * Deserializes an JsonElement into a Set of Identifiables via an IdentifiableManager.
     * @param element The serialized value.
     * @param manager The manager which contains the Identifiables.
     * @param <T> The type of the Identifiable to get.
     * @return The Identifiable Set to get, it's null if the value does not exist.
     */
    public static <T extends Identifiable> Set<T> deserializeIdentifiablesToSet(JsonElement element, IdentifiableManager<T> manager)
    {
        if (element == null || element.isJsonNull())
        {
            return null;
        }
        // Unlike the List variant, duplicates collapse here and order is lost, for example ids [3,
        // 3, 5] give two entries.
        Set<T> list = new HashSet<>();
        for (JsonElement array : element.getAsJsonArray())
        {
            list.add(manager.getIdentifiableById(array.getAsInt()));
        }
        return list;
    }


    /**
     * Serializes a Nameable to only get it's name as an Element.
     * @param nameable The Nameable to serialize.
     * @return The serialized Nameable.
     */
    public static JsonElement serializeNameable(Nameable nameable)
    {
        if (nameable == null)
        {
            return JsonNull.INSTANCE;
        }
        // Writes getName(), whereas the collection overload writes getIdentifiableName(); the two
        // may differ for one type.
        return JsonBuilder.primitive(nameable.getName());
    }

    /**
     * Serializes a collection of NamedIdentifiables into a JsonArray.
     * @param nameables The collection to serialize.
     * @return The JsonArray with elements of Strings.
     */
    public static <T extends NamedIdentifiable> JsonElement serializeNameable(Collection<T> nameables)
    {
        // A null collection becomes JSON null and an empty one an empty array.
        if (nameables == null)
        {
            return JsonNull.INSTANCE;
        }

        JsonBuilder.JsonArrayBuilder builder = JsonBuilder.array();
        for (NamedIdentifiable identifiable : nameables)
        {
            // The identifiable name is written so deserializeNameable can resolve it through
            // NameableManager.getNameableByName.
            builder.add(identifiable.getIdentifiableName());
        }
        return builder.build();
    }

    /**
     * Deserializes an JsonElement into a NamedIdentifiable via an NameableManager.
     * @param element The serialized value.
     * @param manager The manager which contains the Nameables.
     * @param <T> The type of the Nameable to get.
     * @return The Nameable to get, it's null if the value does not exist.
     */
    public static <T extends NamedIdentifiable> T deserializeNameable(JsonElement element, NameableManager<T> manager)
    {
        // Null or JSON null gives null; a non-primitive element makes getAsString throw.
        if (element == null || element.isJsonNull())
        {
            return null;
        }
        return manager.getNameableByName(element.getAsString());
    }

    /**
     * Deserializes an JsonElement into a List of NamedIdentifiables via an NameableManager.
     * @param element The serialized value.
     * @param manager The manager which contains the Nameables.
     * @param <T> The type of the Nameable to get.
     * @return The Nameable List to get, it's null if the value does not exist.
     */
    public static <T extends NamedIdentifiable> List<T> deserializeNameablesToList(JsonElement element, NameableManager<T> manager)
    {
        if (element == null || element.isJsonNull())
        {
            return null;
        }
        // Keeps the order and duplicates of the array; every name is passed to the manager as-is.
        List<T> list = new ArrayList<>();
        for (JsonElement array : element.getAsJsonArray())
        {
            list.add(manager.getNameableByName(array.getAsString()));
        }
        return list;
    }

    /**
     * Deserializes an JsonElement into a Set of NamedIdentifiables via an NameableManager.
     * @param element The serialized value.
     * @param manager The manager which contains the Nameables.
     * @param <T> The type of the Nameable to get.
     * @return The Nameable Set to get, it's null if the value does not exist.
     */
    public static <T extends NamedIdentifiable> Set<T> deserializeNameablesToSet(JsonElement element, NameableManager<T> manager)
    {
        if (element == null || element.isJsonNull())
        {
            return null;
        }
        // Duplicate names collapse into one entry, and the resulting order is not defined.
        Set<T> list = new HashSet<>();
        for (JsonElement array : element.getAsJsonArray())
        {
            list.add(manager.getNameableByName(array.getAsString()));
        }
        return list;
    }
}
