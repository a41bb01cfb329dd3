/*
 * Holds the set of block locations tied to a special voucher and converts it to and from JSON.
 * serialize writes only the locations under a "locations" key. deserialize starts from an empty
 * instance and fills the locations field by reflection, using the field's generic type. The
 * back-reference to the voucher is not restored, so it stays null until setVoucher is called.
 */
package net.syneren.common.modules.modules.specialvoucher.data;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

public class SpecialVoucherData implements GsonSerializable {
    private SpecialVoucher voucher;
    /**
     * Starts empty, so a new instance, or one deserialized without a "locations" key, still has a
     * usable set.
     */
    private Set<LazyLocation> locations = new HashSet<>();


    public static SpecialVoucherData deserialize(JsonElement element) {
        // Any element that is not a JSON object is rejected with an IllegalArgumentException.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();

        SpecialVoucherData data = new SpecialVoucherData();
        setValue(data, "locations", object);

        return data;
    }

    @Override
    public @NotNull JsonElement serialize() {
        return JsonBuilder.object()
                .add("locations", JsonBuilder.wrap(locations))
                .build();
    }

    /**
     * Copies one JSON member into the declared field of the same name, passing the field's generic
     * type (Set<LazyLocation> for locations) so Gson builds the right element type. An absent key
     * leaves the field as it was. A missing or inaccessible field only prints a stack trace and is
     * not rethrown.
     */
    private static void setValue(Object object, String varName, JsonObject jsonObject) {
        if (!jsonObject.has(varName)) return;

        try {
            Class<?> clazz = object.getClass();
            Field field = clazz.getDeclaredField(varName);
            // Required because the target field is private.
            field.setAccessible(true);

            JsonElement jsonElement = jsonObject.get(varName);
            Type type = field.getGenericType();
            Object fromJson = GsonProvider.standard().fromJson(jsonElement, type);
            field.set(object, fromJson);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public SpecialVoucher getVoucher() {
        return voucher;
    }

    public Set<LazyLocation> getLocations() {
        return locations;
    }

    public void setVoucher(SpecialVoucher voucher) {
        this.voucher = voucher;
    }

    public void setLocations(Set<LazyLocation> locations) {
        this.locations = locations;
    }
}
