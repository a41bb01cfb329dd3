/*
 * Owns the list of tracked withers and persists it as JSON in a "WitherLimitData" file inside the
 * data folder. load builds a fresh instance from the file and installs it on the module instead of
 * filling this one. save writes whatever the module currently holds. Any I/O or parse failure is
 * printed and otherwise ignored, which leaves the module's data unchanged on a failed load.
 */
package net.syneren.common.modules.modules.witherlimit.model;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import lombok.Data;

import net.syneren.common.modules.modules.witherlimit.WitherLimitModule;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

@Data
public class WitherLimitData implements GsonSerializable {

    private List<WitherData> data;

    /**
     * Creates the list on first access, so callers of getData never get null, even after Lombok's
     * no-arg state.
     */
    public List<WitherData> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public void load(WitherLimitModule module) {
        File dataFile = DataFolder.get().toPath().resolve("WitherLimitData").toFile();

        try (InputStreamReader reader = IOUils.createReader(dataFile)) {
            JsonElement element = GsonProvider.readElement(reader);
            // Replaces the module's data object, so references to the old instance, including this
            // one, stop being the live list.
            module.setData(deserialize(element));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void save(WitherLimitModule module) {
        File dataFile = DataFolder.get().toPath().resolve("WitherLimitData").toFile();

        try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            // This serializes the module's current data, which need not be this instance.
            GsonProvider.writeElement(writer, module.getData().serialize());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nonnull
    static WitherLimitData deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());

        JsonObject object = element.getAsJsonObject();

        WitherLimitData data = new WitherLimitData();

        JsonElement dataElement = object.get("data");

        List<WitherData> dataList = new ArrayList<>();

        // A missing or non-array "data" value yields an empty list rather than an error.
        if (dataElement instanceof JsonArray) {
            for (JsonElement jsonElement : dataElement.getAsJsonArray()) {
                // Each entry is parsed on its own, so one bad entry does not stop the rest from
                // loading.
                try {
                    dataList.add(WitherData.deserialize(jsonElement));
                }
                catch (Exception e) {
                    // malformed entries are skipped
                }
            }
        }

        data.setData(dataList);

        return data;
    }

    @Override
    @NotNull
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("data", JsonBuilder.array().addSerializables(data).build())
                .build();
    }
}
