/*
 * Defines the two currency kinds and sends each balance operation to the matching Database call. A
 * command first calls build to turn its arguments into a queue result tagged with this type.
 * Later, addValue, setValue or takeValue receive a queue record that wraps that result and pick
 * the Database method by type, returning false when the type has no handling for that operation.
 * serialize and deserialize convert a type to and from its numeric id, and both getType overloads
 * resolve against CACHE.
 */
package net.syneren.common.modules.modules.globalcurrency;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.function.Consumer;
import java.util.function.Predicate;

import net.syneren.common.core.Aliasesable;
import net.syneren.common.core.CoreUtils;
import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.modules.globalcurrency.database.Database;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueRecord;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueResult;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyRecord;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyResult;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.time.DurationParser;
import net.syneren.common.utils.time.Time;

import org.jetbrains.annotations.NotNull;

/**
 * The type of global currency.
 */
public enum GlobalCurrencyType implements Identifiable, Nameable, Aliasesable, GsonSerializable {
    /**
     * Global currency.
     */
    GLOBAL(1, "Global", new String[]{"gold"}),
    /**
     * Iron currency.
     */
    IRON(2, "Iron", null);

    /**
     * Numeric key used by getType(int), serialize and deserialize; GLOBAL holds 1 and IRON holds
     * 2.
     */
    private final int id;
    private final String name;
    /**
     * IRON is built with null here, so getAliases returns null for it and callers must handle a
     * null array.
     */
    private final String[] aliases;

    GlobalCurrencyType(int id, String name, String[] aliases) {
        this.id = id;
        this.name = name;
        this.aliases = aliases;
    }

    public static GlobalCurrencyType getType(int id) {
        return CoreUtils.getIdentifiable(id, CACHE);
    }

    public static GlobalCurrencyType getType(String search) {
        return CoreUtils.getNameable(search, CACHE);
    }


    /**
     * One shared snapshot of values() for both getType lookups, instead of a fresh array on every
     * call.
     */
    public static final GlobalCurrencyType[] CACHE = values();

    /**
     * Always sets value and type. Only IRON also reads an optional context from args[3] and an
     * optional duration from args[4]; other types ignore any extra arguments. The consumer runs
     * after all fields are set and before the result is returned, so the caller can stamp extra
     * data such as the command name.
     */
    public GlobalCurrencyQueueResult build(long value, String[] args, @NotNull Consumer<GlobalCurrencyQueueResult> supplier) throws IllegalStateException, IllegalArgumentException {
        GlobalCurrencyQueueResult record = new GlobalCurrencyQueueResult();
        record.setValue(value);
        record.setType(this);
        if (this == IRON) {
            String context = null;
            Long expire = null;
            if (args.length > 3) {
                context = args[3];
                // Both "*" and "null" (any case) mean no context, which takeValue treats as
                // matching every unexpired record.
                if (context.equals("*") || context.equalsIgnoreCase("null")) {
                    context = null;
                }
            }
            if (args.length > 4) {
                // The stored expiry is absolute: the current epoch plus the parsed seconds. For
                // example, an epoch of 1000000 and a 3600-second duration store 1003600.
                long seconds = DurationParser.parseDuration(args[4]).getSeconds();
                expire = Time.getEpoch() + seconds;
            }
            record.setContext(context);
            record.setExpire(expire);
        }
        supplier.accept(record);
        return record;
    }

    /**
     * Inverse of serialize: it expects the JSON number holding the id. Objects, arrays and JSON
     * null fail the Preconditions check with IllegalArgumentException.
     */
    public static GlobalCurrencyType deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonPrimitive());
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        int asInt = primitive.getAsInt();
        return getType(asInt);
    }

    /**
     * GLOBAL passes only the numeric amount, while IRON passes the whole result so its context and
     * expiry reach the Database.
     */
    public boolean addValue(GlobalCurrencyQueueRecord record, GlobalMember member, Database database) {
        if (this == GLOBAL) {
            database.addValue(member, record.getResult().getValue());
            return true;
        } else if (this == IRON) {
            database.addExtraValue(member, record.getResult());
            return true;
        }
        return false;
    }

    /**
     * Only GLOBAL can be set; IRON returns false, which matches the command-level refusal to set
     * iron.
     */
    public boolean setValue(GlobalCurrencyQueueRecord record, GlobalMember member, Database database) {
        if (this == GLOBAL) {
            database.setValue(member, record.getResult().getValue());
            return true;
        }
        return false;
    }

   public boolean takeValue(GlobalCurrencyQueueRecord record, GlobalMember member, Database database) {
        long takeValue = record.getResult().getValue();
        if (this == GLOBAL) {
            database.takeValue(member, takeValue);
            return true;
        }
        // Any non-GLOBAL type reaches this point. The member's current result is loaded with a
        // blocking join so the predicate can choose which records to draw from.
        String context = record.getResult().getContext();
        GlobalCurrencyResult result = database.getResult(member).join();
        // Expired records never qualify. With no requested context every remaining record
        // qualifies; otherwise only records with no context, or whose context matches ignoring
        // case, qualify.
        Predicate<GlobalCurrencyRecord> predicate = currencyRecord -> {
            if (currencyRecord.isExpired()) {
                return false;
            }
            if (context == null) {
                return true;
            }
            if (currencyRecord.getContext() == null || currencyRecord.getContext().equalsIgnoreCase(context)) {
                return true;
            }
            return false;
        };
        database.takeGold(member, result, takeValue, true, true, predicate);
        return true;
    }


    @NotNull
    @Override
    public JsonElement serialize() {
        return JsonBuilder.primitive(getId());
    }


    /**
     * Get the id of the currency.
     *
     * @return the id.
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String[] getAliases() {
        return aliases;
    }
}
