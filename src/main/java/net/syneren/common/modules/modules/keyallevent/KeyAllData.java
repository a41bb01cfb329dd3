/*
 * Saves and loads the module's nextKeyAll timestamp as a JSON object in a "keyalldata" file in the
 * data folder. Any failure, such as a missing file, is printed and swallowed. The module keeps
 * whatever value it already had, which the timer treats as 0, meaning "schedule from now".
 */
package net.syneren.common.modules.modules.keyallevent;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class KeyAllData {

  /**
   * The writer is opened before the JSON is built, and try-with-resources closes it even if
   * building or writing throws.
   */
  public void save(KeyAllEventModule module) {
    File dataFile = DataFolder.get().toPath().resolve("keyalldata").toFile();
    try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
      JsonObject object = JsonBuilder.object()
          .add("nextKeyAll", module.getNextKeyAll())
          .build();

      GsonProvider.writeElement(writer, object);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public void load(KeyAllEventModule module) {
    File dataFile = DataFolder.get().toPath().resolve("keyalldata").toFile();
    try (InputStreamReader reader = IOUils.createReader(dataFile)) {
      JsonElement element = GsonProvider.readElement(reader);
      // Content that is not a JSON object throws IllegalStateException here, which the catch below
      // turns into a printed trace.
      Preconditions.checkState(element.isJsonObject());

      JsonObject object = element.getAsJsonObject();
      // A missing key leaves nextKeyAll unchanged instead of failing.
      if (object.has("nextKeyAll")) {
        module.setNextKeyAll(object.get("nextKeyAll").getAsLong());
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
