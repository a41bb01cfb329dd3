/*
 * Keeps custom tab entries in step across servers over the Polar broadcast channel TAB_SYNC. Each
 * outgoing call builds a small JSON object, wraps it in a TabSyncPayload with a type, stamps it
 * with this server's id and broadcasts it off the calling thread. The listener registered in the
 * constructor decodes incoming payloads and applies them to the module as REMOVE, UPDATE or
 * UPDATE_ALL, or answers REQUEST_UPDATE by broadcasting this server's local entries. The listener
 * is registered before requestUpdate is called, so the replies to that initial request can be
 * handled.
 */
package net.syneren.common.modules.modules.tablist;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

public class TabPolarHook {

  public static final String TAB_SYNC = "TAB_SYNC";

  private final TablistModule module;

  public TabPolarHook(TablistModule module) {
    this.module = module;

    // Incoming changes are passed to the module with local set to false, so they change only the
    // all-server view and per-server UUID sets, never localTabEntries.
    Core.getPolar().registerBroadcastListener(TAB_SYNC, message -> {
      TabSyncPayload tabSyncPayload = GsonProvider.standard().fromJson(message.getBroadcast(),
          TabSyncPayload.class);

      String type = tabSyncPayload.getType();
      JsonObject data = tabSyncPayload.getData();

      JsonElement idElement = data.get("serverId");
      // send adds serverId to every outgoing payload; the module uses it to know which UUIDs each
      // server announced. A payload without it throws NullPointerException here.
      int serverId = idElement.getAsInt();

      // Any type other than the four handled below is silently ignored.
      if (type.equals("REMOVE")) {
        JsonElement uuidElement = data.get("uuid");
        UUID uuid = UUID.fromString(uuidElement.getAsString());

        module.remove(serverId, uuid, false);
      } else if (type.equals("UPDATE")) {
        JsonElement uuidElement = data.get("uuid");
        JsonElement entryElement = data.get("entry");
        UUID uuid = UUID.fromString(uuidElement.getAsString());
        CustomTabEntry entry = CustomTabEntry.deserialize(entryElement);

        module.update(serverId, uuid, entry, false);
      } else if (type.equals("UPDATE_ALL")) {
        Map<UUID, CustomTabEntry> entries = new HashMap<>();

        JsonElement entriesElement = data.get("entries");
        for (JsonElement entry : entriesElement.getAsJsonArray()) {
          JsonObject entryObject = entry.getAsJsonObject();

          JsonElement entryElement = entryObject.get("entry");
          JsonElement uuidElement = entryObject.get("uuid");

          // Malformed items in the snapshot are skipped one by one instead of failing the whole
          // message, unlike UPDATE, where a bad entry throws.
          if (entryElement instanceof JsonObject && uuidElement instanceof JsonPrimitive) {
            entries.put(UUID.fromString(uuidElement.getAsString()),
                CustomTabEntry.deserialize(entryElement));
          }
        }

        module.updateAll(serverId, entries);
      } else if (type.equals("REQUEST_UPDATE")) {
        // Every server that receives the request replies, so one request produces one UPDATE_ALL
        // from each listening server.
        sendLocalToAll();
      }
    });

    requestUpdate();

  }

  public void sendLocalToAll() {
    Map<UUID, CustomTabEntry> entries = module.getLocalTabEntries();
    updateAll(entries);
  }

  public void remove(UUID uuid) {
    JsonObject data = JsonBuilder.object()
            .add("uuid", uuid)
            .build();

    send("REMOVE", data);
  }

  public void update(UUID uuid, CustomTabEntry entry) {
    JsonObject data = JsonBuilder.object()
            .add("uuid", uuid)
            .add("entry", entry)
            .build();

    send("UPDATE", data);
  }

  public void requestUpdate() {
    JsonObject data = JsonBuilder.object().build();
    send("REQUEST_UPDATE", data);
  }

  /**
   * Each map entry becomes an object {entry, uuid}, which is the shape the UPDATE_ALL listener
   * reads back. An empty map sends an empty array, which makes receivers drop everything they held
   * for this server.
   */
  public void updateAll(Map<UUID, CustomTabEntry> localEntries) {
    JsonArray array = new JsonArray();
    for (Map.Entry<UUID, CustomTabEntry> entry : localEntries.entrySet()) {
      array.add(JsonBuilder.object()
          .add("entry", entry.getValue())
          .add("uuid", entry.getKey())
          .build());
    }

    JsonObject data = JsonBuilder.object()
            .add("entries", array)
            .build();

    send("UPDATE_ALL", data);
  }

  private void send(String type, JsonObject data) {
    // 999 marks a sender without a known server identifier
    data.addProperty("serverId", Core.getServerIdentifier() == null ? 999 : Core.getServerIdentifier().getId());

    TabSyncPayload tabSyncPayload = new TabSyncPayload(type, data);

    // The payload is built and stamped on the caller's thread, and only the network broadcast is
    // moved to an async task.
    Core.getScheduler().runTaskAsynchronously(() -> {
      Core.getPolar().sendBroadcastMessage(TAB_SYNC, null, GsonProvider.standard().toJson(tabSyncPayload));
    });
  }

  @Getter
  @Setter
  @AllArgsConstructor
  public static class TabSyncPayload implements GsonSerializable {

    private String type;
    private JsonObject data;

    /**
     * Requires "type" to be a primitive and "data" to be an object; otherwise it throws
     * IllegalArgumentException.
     */
    public static TabSyncPayload deserialize(JsonElement element) {
      Preconditions.checkArgument(element.isJsonObject());
      JsonObject object = element.getAsJsonObject();

      JsonElement typeElement = object.get("type");
      JsonElement dataElement = object.get("data");

      Preconditions.checkArgument(typeElement instanceof JsonPrimitive);
      Preconditions.checkArgument(dataElement instanceof JsonObject);

      return new TabSyncPayload(typeElement.getAsString(), dataElement.getAsJsonObject());
    }

    @Override
    public @NotNull JsonElement serialize() {
      return JsonBuilder.object()
              .add("type", type)
              .add("data", data)
              .build();
    }
  }
}
