/*
 * Holds one item delivery from a sender to a recipient and stores it as a JSON file named after
 * its id in a "deliveries" folder under the data folder. saveToFile builds that JSON on an
 * asynchronous task, with items as one Base64 string and commands as an array. load reads the same
 * keys back and returns null if anything fails. remove deletes the file asynchronously but drops
 * the delivery from the module's list right away. Equality and hashing use only the id.
 */
package net.syneren.common.modules.modules.maildelivery;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.utils.Base64Serialization;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

@Getter
@Setter
public class MailDelivery {

    private final UUID id;
    private String from;
    private String to;
    private ItemStack[] itemStacks;
    private String specialMessage;
    private boolean claimed;
    /**
     * Never written by saveToFile, so a loaded delivery always starts at true; the listener skips
     * the incoming notice when this is false.
     */
    private transient boolean sendMessage = true;
    /**
     * -1 means the delivery never expires; any other value is compared against the current epoch
     * milliseconds.
     */
    private long expires = -1;
    private List<String> commands = new ArrayList<>();
    /**
     * Stays null when the delivery was built with creation false and its file had no
     * "creationTime" key; saveToFile then omits the key.
     */
    @Nullable
    private Long creationTime;

    public MailDelivery(UUID id) {
        this(id, true);
    }

    /**
     * Passing true stamps the current time; load passes false so a stored creation time is kept
     * rather than replaced by the load time.
     */
    public MailDelivery(UUID id, boolean creation) {
        this.id = id;

        if (creation) {
            this.creationTime = System.currentTimeMillis();
        }
    }

    /**
     * Strictly greater: with expires 1000, a clock of 1000 is not expired and 1001 is.
     */
    public boolean isExpired() {
        if (expires == -1) {
            return false;
        }

        return System.currentTimeMillis() > expires;
    }

    private File getDirectory() {
        final File file = DataFolder.get().toPath().resolve("deliveries").toFile();
        if (!file.exists()) {
            // mkdir creates only the last folder, and its result is ignored.
            file.mkdir();
        }

        return file;
    }

    public void saveToFile() {
        // The fields are read inside the task, so the file gets their values at the time the task
        // runs, not at the time of this call.
        Core.getScheduler().runTaskAsynchronously(() -> {
            final JsonObject object = JsonBuilder.object()
                    .add("id", id.toString())
                    .add("from", from)
                    .add("to", to)
                    .add("claimed", claimed)
                    .add("expires", expires)
                    .consume(b -> {
                        final JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                        for (String command : commands) {
                            array.add(command);
                        }
                        b.add("commands", array.build());

                        if (creationTime != null) {
                            b.add("creationTime", creationTime);
                        }
                    })
                    .add("specialMessage", specialMessage == null ? "" : specialMessage)
                    .add("items", Base64Serialization.itemsToBase64(itemStacks))
                    .build();
            final File f = new File(getDirectory(), id + ".json");
            // A failed createNewFile is only logged, and the writer is still attempted.
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try (final OutputStreamWriter writer = IOUils.createWriter(f)) {
                GsonProvider.writeElement(writer, object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * "id", "to", "from" and "items" must be present, since a missing one throws, which is caught
     * and yields null; absent "claimed" stays false and absent "expires" stays -1.
     */
    public static MailDelivery load(File file) {
        try (InputStreamReader reader = IOUils.createReader(file)) {
            final JsonElement element = GsonProvider.readElement(reader);
            final JsonObject asJsonObject = element.getAsJsonObject();
            final MailDelivery mailDelivery = new MailDelivery(UUID.fromString(asJsonObject.get("id").getAsString()), false);
            mailDelivery.setTo(asJsonObject.get("to").getAsString());
            mailDelivery.setFrom(asJsonObject.get("from").getAsString());
            if (asJsonObject.has("specialMessage")) {
                mailDelivery.setSpecialMessage(asJsonObject.get("specialMessage").getAsString());
            }
            if (asJsonObject.has("claimed")) {
                mailDelivery.setClaimed(asJsonObject.get("claimed").getAsBoolean());
            }
            if (asJsonObject.has("commands")) {
                for (JsonElement commands : asJsonObject.get("commands").getAsJsonArray()) {
                    mailDelivery.getCommands().add(commands.getAsString());
                }
            }
            if (asJsonObject.has("expires")) {
                mailDelivery.setExpires(asJsonObject.get("expires").getAsLong());
            }
            final ItemStack[] items = Base64Serialization.itemsFromBase64(asJsonObject.get("items").getAsString());
            mailDelivery.setItemStacks(items);
            if (asJsonObject.has("creationTime")) {
                mailDelivery.setCreationTime(asJsonObject.get("creationTime").getAsLong());
            }
            return mailDelivery;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MailDeliveryType getTypeFromFrom() {
        // Strips colours from both the sender and the server's full coloured name, then compares
        // them ignoring case; a match gives SERVER and anything else PLAYER.
        return Util.colorAndStrip(getFrom()).equalsIgnoreCase(Util.colorAndStrip(Core.getType().getFullNameColored())) ? MailDeliveryType.SERVER : MailDeliveryType.PLAYER;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MailDelivery that = (MailDelivery) o;
        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void remove(MailDeliveryModule module) {
        Core.getScheduler().runTaskAsynchronously(() -> {
            final File f = new File(getDirectory(), this.id.toString() + ".json");
            if (f.exists()) {
                f.delete();
            }
        });

        // Runs at once on the caller's thread, before the queued file deletion, and matches list
        // entries by id through equals.
        module.getMailDeliveries().remove(this);
    }
}
