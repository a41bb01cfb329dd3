/*
 * Builds a chat message as an ordered list of parts. then() appends a part, and the colour, style,
 * click and hover methods change only the last part, so each must follow the then() it belongs to.
 * writeJson writes one part as a bare component, or several under "extra" of an empty-text root,
 * and deserialize reads either shape back. send gives players the JSON parsed into Bungee
 * components and gives other senders colour-code text. lastColor and chatColor are only stored and
 * returned here.
 */
package net.syneren.common.utils.fanciful;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonWriter;

import net.md_5.bungee.chat.ComponentSerializer;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A chat message in parts, each with its own colour, styles, click and hover action, written as
 * the game's JSON chat format. The colour, style and action methods apply to the latest part.
 */
public class FancyMessage implements JsonRepresentedObject {

    /**
     * Never empty once built: the public constructor adds the first part and deserialize adds an
     * empty one when none was read, so latest() can always index size - 1.
     */
    private final List<Part> parts = new ArrayList<>();
    private String lastColor = "";
    private String chatColor = "";

    public FancyMessage(String firstPartText) {
        parts.add(new Part(firstPartText));
    }

    /**
     * Used only by deserialize, which fills the parts itself.
     */
    private FancyMessage() {
    }

    /**
     * Every modifier goes through this, so it relies on parts never being empty.
     */
    private Part latest() {
        return parts.get(parts.size() - 1);
    }

    public FancyMessage then(String text) {
        parts.add(new Part(text));
        return this;
    }

    /**
     * Replaces any earlier colour of the part; the last call wins.
     */
    public FancyMessage color(ChatColor color) {
        latest().color = color;
        return this;
    }

    /**
     * Styles accumulate over calls on the same part; the EnumSet drops repeats and writes them in
     * enum order.
     */
    public FancyMessage style(ChatColor... styles) {
        for (ChatColor style : styles) {
            latest().styles.add(style);
        }
        return this;
    }

    /**
     * A part has one click slot and one hover slot: suggest and command overwrite each other, as
     * do the tooltip methods and itemTooltip.
     */
    public FancyMessage suggest(String command) {
        latest().clickAction = "suggest_command";
        latest().clickValue = command;
        return this;
    }

    public FancyMessage command(String command) {
        latest().clickAction = "run_command";
        latest().clickValue = command;
        return this;
    }

    public FancyMessage tooltip(String text) {
        latest().hoverAction = "show_text";
        latest().hoverValue = text;
        return this;
    }

    /**
     * One tooltip line a list entry.
     */
    public FancyMessage tooltip(List<String> lines) {
        // For example ["a", "b"] becomes the single text "a\nb".
        return tooltip(String.join("\n", lines));
    }

    public FancyMessage itemTooltip(ItemStack item) {
        latest().hoverAction = "show_item";
        // The hover value is the item text as a string, not a nested JSON object.
        latest().hoverValue = convertItemStackToJson(item);
        return this;
    }

    /**
     * The colour codes in force at the end of the message's format, kept for the chat text that
     * follows it.
     */
    public String getLastColor() {
        return lastColor;
    }

    public void setLastColor(String lastColor) {
        this.lastColor = lastColor;
    }

    public String getChatColor() {
        return chatColor;
    }

    public void setChatColor(String chatColor) {
        this.chatColor = chatColor;
    }

    @Override
    public void writeJson(JsonWriter writer) throws IOException {
        // A one-part message has no wrapper, so new FancyMessage("hi") writes {"text":"hi"}.
        if (parts.size() == 1) {
            latest().writeJson(writer);
            return;
        }
        // The root carries empty text, so only the parts in "extra" show.
        writer.beginObject().name("text").value("").name("extra").beginArray();
        for (Part part : parts) {
            part.writeJson(writer);
        }
        writer.endArray().endObject();
    }

    public String toJSONString() {
        StringWriter string = new StringWriter();
        // try-with-resources closes the writer; a StringWriter does no real IO, so any IOException
        // is rethrown unchecked.
        try (JsonWriter writer = new JsonWriter(string)) {
            writeJson(writer);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return string.toString();
    }

    /**
     * The text with colour codes, for receivers that cannot show JSON messages.
     */
    public String toOldMessageFormat() {
        // Codes go before each part's text with nothing reset between parts; click and hover data
        // are dropped.
        StringBuilder builder = new StringBuilder();
        for (Part part : parts) {
            if (part.color != null) {
                builder.append(part.color);
            }
            for (ChatColor style : part.styles) {
                builder.append(style);
            }
            builder.append(part.text);
        }
        return builder.toString();
    }

    /**
     * Players get the given JSON, anyone else the old format.
     */
    public void send(CommandSender sender, String json) {
        // The json argument is used only for players; other senders get toOldMessageFormat and it
        // is ignored.
        if (sender instanceof Player) {
            ((Player) sender).spigot().sendMessage(ComponentSerializer.parse(json));
        } else {
            sender.sendMessage(toOldMessageFormat());
        }
    }

    public void send(CommandSender sender) {
        send(sender, toJSONString());
    }

    public void send(Iterable<? extends CommandSender> senders) {
        // Built once and reused for every receiver.
        String json = toJSONString();
        for (CommandSender sender : senders) {
            send(sender, json);
        }
    }

    /**
     * Reads a message written by toJSONString.
     */
    public static FancyMessage deserialize(String json) {
        // Throws when the text is not a JSON object.
        JsonObject object = GsonProvider.readObject(json);
        FancyMessage message = new FancyMessage();
        // "extra" picks the multi-part shape, and then the root's own text is not read.
        if (object.has("extra")) {
            JsonArray extra = object.getAsJsonArray("extra");
            for (JsonElement element : extra) {
                message.parts.add(Part.read(element.getAsJsonObject()));
            }
        } else {
            message.parts.add(Part.read(object));
        }
        // An empty "extra" array would leave no parts; this keeps latest() valid.
        if (message.parts.isEmpty()) {
            message.parts.add(new Part(""));
        }
        return message;
    }

    /**
     * The item as the text a show_item hover reads: id, count, damage and its name and lore.
     */
    public static String convertItemStackToJson(ItemStack item) {
        // A stack of three STONE with no meta gives {id:"minecraft:stone",Count:3b,Damage:0s}, the
        // Bukkit material name lowercased, with unquoted keys and b/s number suffixes.
        StringBuilder builder = new StringBuilder("{id:\"minecraft:")
                .append(item.getType().name().toLowerCase(Locale.ROOT))
                .append("\",Count:").append(item.getAmount()).append("b,Damage:").append(item.getDurability()).append("s");
        ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
        // A tag is added only when the meta has a name or lore.
        if (meta != null && (meta.hasDisplayName() || meta.hasLore())) {
            builder.append(",tag:{display:{");
            if (meta.hasDisplayName()) {
                builder.append("Name:").append(quote(meta.getDisplayName()));
            }
            if (meta.hasLore()) {
                if (meta.hasDisplayName()) {
                    builder.append(",");
                }
                builder.append("Lore:[");
                List<String> lore = meta.getLore();
                for (int i = 0; i < lore.size(); i++) {
                    if (i > 0) {
                        builder.append(",");
                    }
                    // Lore entries carry index prefixes, e.g. Lore:[0:"a",1:"b"].
                    builder.append(i).append(":").append(quote(lore.get(i)));
                }
                builder.append("]");
            }
            builder.append("}}");
        }
        return builder.append("}").toString();
    }

    private static String quote(String s) {
        // Backslashes are escaped first so the ones added before quotes are not doubled; he said
        // "hi" becomes "he said \"hi\"".
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static final class Part implements JsonRepresentedObject {

        private final String text;
        private ChatColor color;
        private final Set<ChatColor> styles = EnumSet.noneOf(ChatColor.class);
        /**
         * A null action means the event is left out when written.
         */
        private String clickAction, clickValue, hoverAction, hoverValue;

        private Part(String text) {
            this.text = text;
        }

        @Override
        public void writeJson(JsonWriter writer) throws IOException {
            writer.beginObject().name("text").value(text);
            if (color != null) {
                // The enum name lowercased, e.g. DARK_RED becomes "dark_red".
                writer.name("color").value(color.name().toLowerCase(Locale.ROOT));
            }
            for (ChatColor style : styles) {
                writer.name(styleName(style)).value(true);
            }
            if (clickAction != null) {
                writer.name("clickEvent").beginObject().name("action").value(clickAction).name("value").value(clickValue).endObject();
            }
            if (hoverAction != null) {
                writer.name("hoverEvent").beginObject().name("action").value(hoverAction).name("value").value(hoverValue).endObject();
            }
            writer.endObject();
        }

        private static Part read(JsonObject object) {
            Part part = new Part(object.has("text") ? object.get("text").getAsString() : "");
            if (object.has("color")) {
                try {
                    // An unknown colour name is skipped and leaves the part without a colour.
                    part.color = ChatColor.valueOf(object.get("color").getAsString().toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException ignored) {
                }
            }
            // Only format codes are checked, so a colour key is never read back as a style.
            for (ChatColor style : ChatColor.values()) {
                if (style.isFormat() && object.has(styleName(style)) && object.get(styleName(style)).getAsBoolean()) {
                    part.styles.add(style);
                }
            }
            if (object.has("clickEvent")) {
                JsonObject click = object.getAsJsonObject("clickEvent");
                // A click or hover event needs both "action" and "value"; if either is missing,
                // get returns null and getAsString throws.
                part.clickAction = click.get("action").getAsString();
                part.clickValue = click.get("value").getAsString();
            }
            if (object.has("hoverEvent")) {
                JsonObject hover = object.getAsJsonObject("hoverEvent");
                part.hoverAction = hover.get("action").getAsString();
                part.hoverValue = hover.get("value").getAsString();
            }
            return part;
        }

        /**
         * Gives the JSON key for a format where it differs from the Bukkit name; the rest use
         * their enum name lowercased, e.g. BOLD becomes "bold".
         */
        private static String styleName(ChatColor style) {
            switch (style) {
                case MAGIC:
                    return "obfuscated";
                case UNDERLINE:
                    return "underlined";
                case STRIKETHROUGH:
                    return "strikethrough";
                default:
                    return style.name().toLowerCase(Locale.ROOT);
            }
        }
    }
}
