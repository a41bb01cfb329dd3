/*
 * Holds one stored stack of a gen box: material, amount and data value. It converts to and from
 * JSON under the keys material, amount and data. Equality and hashing include the amount, so two
 * entries of the same material with different counts are unequal.
 */
package net.syneren.common.modules.modules.genbox;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

import javax.annotation.Nonnull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.Material;

@Getter
@Setter
@ToString
@AllArgsConstructor
public class GenBoxItem implements GsonSerializable {

    private Material material;
    private int amount;
    private byte data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GenBoxItem)) return false;
        GenBoxItem that = (GenBoxItem) o;
        return amount == that.amount &&
                data == that.data &&
                material == that.material;
    }

    @Override
    public int hashCode() {
        return Objects.hash(material, amount, data);
    }

    @Nonnull
    @Override
    public JsonElement serialize() {
        return JsonBuilder.object().add("material", this.material.name()).add("amount", this.amount).add("data", this.data).build();
    }

    public static GenBoxItem deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        // Material names are upper-cased before lookup, so lower-case names in saved data still
        // load; an unknown name makes valueOf throw.
        return new GenBoxItem(Material.valueOf(object.get("material").getAsString().toUpperCase()), object.get("amount").getAsInt(), object.get("data").getAsByte());
    }
}
