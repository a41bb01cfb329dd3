/*
 * Holds one custom tab entry (hidden flag, tab text, priority) and converts it to and from a JSON
 * object with the keys "hidden", "tab" and "priority", so that entries can travel in sync
 * broadcasts. Ordering uses priority alone, ascending.
 */
package net.syneren.common.modules.modules.tablist;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class CustomTabEntry implements Comparable<CustomTabEntry>, GsonSerializable {

  private boolean hidden;
  private String tab;
  private int priority;

  @Override
  public int compareTo(@NotNull CustomTabEntry o) {
    // Lower priority sorts first; two entries with equal priority compare as 0 even when their
    // text or hidden flag differ.
    return Integer.compare(priority, o.priority);
  }

  public static CustomTabEntry deserialize(JsonElement element) {
    // Each key must be present as a JSON primitive. A missing key gives null, which fails the
    // instanceof check and throws IllegalArgumentException before any field is set.
    Preconditions.checkArgument(element.isJsonObject());
    JsonObject object = element.getAsJsonObject();

    JsonElement hiddenElement = object.get("hidden");
    JsonElement tabElement = object.get("tab");
    JsonElement priorityElement = object.get("priority");

    Preconditions.checkArgument(hiddenElement instanceof JsonPrimitive);
    Preconditions.checkArgument(tabElement instanceof JsonPrimitive);
    Preconditions.checkArgument(priorityElement instanceof JsonPrimitive);

    CustomTabEntry tabEntry = new CustomTabEntry();
    tabEntry.setHidden(hiddenElement.getAsBoolean());
    tabEntry.setTab(tabElement.getAsString());
    // A non-numeric priority such as "abc" passes the primitive check but throws
    // NumberFormatException here.
    tabEntry.setPriority(priorityElement.getAsInt());

    return tabEntry;
  }

  @Override
  public @NotNull JsonElement serialize() {
    return JsonBuilder.object()
            .add("hidden", hidden)
            .add("tab", tab)
            .add("priority", priority)
            .build();
  }

  @Override
  public String toString() {
    return "CustomTabEntry{hidden=" + hidden + ", tab='" + tab + '\'' + ", priority=" + priority + '}';
  }
}
