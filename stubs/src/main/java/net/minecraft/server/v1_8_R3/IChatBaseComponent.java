// Stand-in for the Minecraft 1.8.8 server's chat component (a part's colour kept as a code in its text with -Dlauncher.colour-codes=true).
package net.minecraft.server.v1_8_R3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.List;
import java.util.Locale;

import org.bukkit.ChatColor;

public interface IChatBaseComponent {

    /**
     * This component's own text.
     */
    String getText();

    /**
     * The whole text, siblings included.
     */
    String c();

    List<IChatBaseComponent> a();

    IChatBaseComponent addSibling(IChatBaseComponent sibling);

    class ChatSerializer {
        /**
         * Reads chat JSON: a string, an object with "text" and "extra", or an array.
         */
        public static IChatBaseComponent a(String json) {
            final JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(true);
            return read(JsonParser.parseReader(reader));
        }

        private static IChatBaseComponent read(JsonElement element) {
            if (element.isJsonPrimitive()) return new ChatComponentText(element.getAsString());
            if (element.isJsonArray()) {
                final JsonArray array = element.getAsJsonArray();
                final IChatBaseComponent first = read(array.get(0));
                for (int i = 1; i < array.size(); i++) first.addSibling(read(array.get(i)));
                return first;
            }
            // Only text, extra, color and the click value are read; other keys such as translate
            // or bold are dropped, and a missing text gives an empty string where the server's
            // parser throws.
            final JsonObject object = element.getAsJsonObject();
            final String color = object.has("color") && Boolean.getBoolean("launcher.colour-codes") ? ChatColor.valueOf(object.get("color").getAsString().toUpperCase(Locale.ROOT)).toString() : "";
            final ChatComponentText component = new ChatComponentText(color + (object.has("text") ? object.get("text").getAsString() : ""));
            if (object.has("clickEvent")) component.setClickCommand(object.getAsJsonObject("clickEvent").get("value").getAsString());
            if (object.has("extra")) {
                for (JsonElement extra : object.getAsJsonArray("extra")) component.addSibling(read(extra));
            }
            return component;
        }
    }
}
