/*
 * Rewrites numeric placeholders on the chosen line, or on every line when line is negative, as the
 * current value plus its change since the value last stored under the same key. The stored values
 * persist between runs as a JSON map in a per-rule file: deserialize loads the settings and then
 * the file, parseMessage reads and updates the map, and save writes it back. The first time a key
 * is seen, only the plain value is shown.
 */
package net.syneren.common.modules.modules.discordannouncements.message.rule.impl;

import com.google.common.reflect.TypeToken;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;

import lombok.Getter;

import net.syneren.common.modules.modules.discordannouncements.message.rule.DaMessageRule;
import net.syneren.common.modules.modules.discordannouncements.message.rule.helpers.DaMessageRulePlaceholderFinder;
import net.syneren.common.modules.modules.discordannouncements.message.rule.helpers.DaMessageRulePlaceholderStorage;
import net.syneren.common.placeholders.CommonPlaceholders;
import net.syneren.common.utils.StringUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.util.NumberConversions;

/**
 * This class is implementation of a message rule.
 * It replaces the placeholders with the current value and its difference to the previous value.
 * The difference is displayed in a defined format.
 * The format is defined like this:
 * {original} ({change}) - Where {original} is the original value and {change} is the difference.
 */
public class DaMessageRuleNumberDifference extends DaMessageRule implements DaMessageRulePlaceholderStorage {

    /**
     * Maps a derived key, not the raw placeholder, to the last resolved text; deserialize replaces
     * it wholesale with the file contents.
     */
    private Map<String, String> storage = new HashMap<>();
    private String placeHolderFormat = "\\{leaderboard_.*_value}";
    /**
     * Empty means every placeholder shares the single key "key". A "key." prefix adds the
     * placeholder itself to the key, and the rest is either "this" or a regex that picks another
     * placeholder whose value joins the key.
     */
    private String storageKey = "";
    private DaMessageRuleDifferenceType type = DaMessageRuleDifferenceType.FLAT;
    /**
     * Template for a changed value; {original} is the current text and {change} is the formatted
     * difference, or "-" when the value is unchanged.
     */
    private String change = "{original} ({change})";
    private int decimals = 0;
    private int line = -1;

    /**
     * Null until deserialize runs, so parseMessage needs deserialize first whenever storageKey is
     * non-empty and not "this".
     */
    private DaMessageRulePlaceholderFinder keyFinder = null;

    public DaMessageRuleNumberDifference(String parentKey) {
        super(parentKey);
    }

    @Override
    public List<String> parseMessage(List<String> input) {

        List<String> copy = new ArrayList<>(input);

        for (int i = 0; i < copy.size(); i++) {
            if (line >= 0) {
                if (line != i) {
                    continue;
                }
            }


            String message = copy.get(i);
            for (String placeHolder : findPlaceHolder(message)) {
                String output = CommonPlaceholders.replacePlaceholder(placeHolder);
                // Example with storageKey "key.\{leaderboard_.*_name}": the key becomes
                // "key.{leaderboard_1_value}." followed by the resolved value of the first
                // matching name placeholder in the line, such as
                // "key.{leaderboard_1_value}.Steve".
                String key = "key";

                String tempStorageKey = storageKey;

                if (tempStorageKey != null && !tempStorageKey.isEmpty()) {
                    if (tempStorageKey.startsWith("key.")) {
                        key += "." + placeHolder;
                        tempStorageKey = tempStorageKey.substring(4);
                    }

                    // With "this", the current resolved value itself is appended, so the key only
                    // recurs when the same value comes back.
                    if (tempStorageKey.equalsIgnoreCase("this")) {
                        key += "." + output;
                    } else {
                        List<String> placeHolders = keyFinder.findPlaceHolder(message);

                        if (!placeHolders.isEmpty()) {
                            String keyPlaceHolder = placeHolders.get(0);
                            key += "." + CommonPlaceholders.replacePlaceholder(keyPlaceHolder);
                        }
                    }
                }

                if (storage.containsKey(key)) {
                    // parseDouble throws NumberFormatException for text it cannot read, and
                    // parseMessage then returns no result.
                    double outParsed = parseDouble(output);
                    double newParsed = parseDouble(storage.get(key));

                    if (outParsed != newParsed) {
                        // Example: current 150 and stored 100 under FLAT give 50, shown as "+50",
                        // so the default template yields "150 (+50)"; PERCENTAL gives (150 - 100)
                        // / 100 * 100 = 50, shown as "+50%".
                        Double result = type.getCalculateFunction().apply(parseDouble(output), parseDouble(storage.get(key)));

                        message = message.replace(placeHolder, change
                                .replace("{original}", output)
                                .replace("{change}", type.getDisplayFunction().apply(result, decimals)));
                    } else {
                        // Equal numbers show "-" as the change, for example "150 (-)".
                        message = message.replace(placeHolder, change
                                .replace("{original}", output)
                                .replace("{change}", "-"));
                    }
                } else {
                    message = message.replace(placeHolder, output);
                }

                // Stored after comparing, so the next call compares against this value; it stays
                // in memory until save writes it out.
                storage.put(key, output);

            }

            copy.set(i, message);
        }

        return copy;
    }

    @Override
    public void serialize(ConfigurationSection section) {
        section.set("placeHolderFormat", placeHolderFormat);
        section.set("storageKey", storageKey);
        section.set("type", type.name().toLowerCase(Locale.ROOT));
        section.set("change", change);
        section.set("decimals", decimals);
        section.set("line", line);
    }

    @Override
    public void deserialize(ConfigurationSection section) {
        placeHolderFormat = section.getString("placeHolderFormat", placeHolderFormat);
        storageKey = section.getString("storageKey", storageKey);
        // Names are matched case-insensitively through upper-casing; an unknown name makes valueOf
        // throw IllegalArgumentException.
        type = DaMessageRuleDifferenceType.valueOf(section.getString("type", type.name()).toUpperCase(Locale.ROOT));
        change = section.getString("change", change);
        decimals = section.getInt("decimals", decimals);
        line = section.getInt("line", line);
        // The key finder reads storageKey at call time, with any "key." prefix stripped.
        keyFinder = () -> storageKey.startsWith("key.") ? storageKey.substring(4) : storageKey;

        // Runs after storageKey is read, because the file name is derived from it; a new or empty
        // file leaves the current map in place.
        try {
            String json = new String(Files.readAllBytes(getStorageFile()), StandardCharsets.UTF_8);

            if (!json.isEmpty()) {
                JsonElement element = new JsonParser().parse(json);

                storage = GsonProvider.standard().fromJson(element, new TypeToken<HashMap<String, String>>() {}.getType());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void save() {
        try {
            Files.write(getStorageFile(), JsonBuilder.wrap(storage).toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries plain Double parsing, then the default locale's NumberFormat, then Double parsing with
     * commas stripped. If all three fail, the first NumberFormatException is rethrown. For
     * example, "1,234.5" fails the first step and is read by the second in a comma-grouping
     * locale.
     */
    private Double parseDouble(String var) {
        try {
            return Double.parseDouble(var);
        } catch (NumberFormatException e1) {
            try {
                return NumberFormat.getInstance().parse(var).doubleValue();
            } catch (ParseException e2) {
                try {
                    return Double.parseDouble(var.replace(",", ""));
                } catch (Exception e3) {
                    throw e1;
                }
            }
        }
    }

    /**
     * Creates the discordannouncements and persistent-storage folders and the file itself on
     * demand, so callers get an existing path or an IOException.
     */
    private Path getStorageFile() throws IOException {
        Path path = DataFolder.get().toPath();
        path = path.resolve("discordannouncements");
        if (!Files.exists(path)) Files.createDirectories(path);
        path = path.resolve("persistent-storage");
        if (!Files.exists(path)) Files.createDirectories(path);
        // The file is named by the parent key plus a filename-safe form of storageKey, so rules
        // with different keys under one parent keep separate files.
        path = path.resolve(parentKey + "_" + StringUtil.getValidFileName(storageKey));
        if (!Files.exists(path)) Files.createFile(path);

        return path;
    }

    @Override
    public Map<String, String> getStorage() {
        return storage;
    }

    @Override
    public String getPlaceHolderFormat() {
        return placeHolderFormat;
    }

    /**
     * Each constant pairs a calculation of (current, stored) with a display of (result, decimals).
     * The display prefixes "+" for zero or positive results, since negatives carry their own sign,
     * and decimals 0 rounds to a whole number.
     */
    private enum DaMessageRuleDifferenceType {
        FLAT((a,b) -> a - b, (o,d) -> (o < 0 ? "" : "+") + Util.format(d == 0 ? NumberConversions.round(o) : Util.round(o, d))),
        /**
         * The reverse variant inverts the sign: current 150 and stored 100 give -50.
         */
        FLAT_REVERSE((a,b) -> b - a, (o,d) -> (o < 0 ? "" : "+") + Util.format(d == 0 ? NumberConversions.round(o) : Util.round(o, d))),
        PERCENTAL((a,b) -> (a - b) / b * 100.0, (o,d) -> (o < 0 ? "" : "+") + (d == 0 ? NumberConversions.round(o) : Util.round(o, d)) + "%"),
        /**
         * This is a percentage of the current value: current 150 and stored 100 give (100 - 150) /
         * 150 * 100, about -33.3.
         */
        PERCENTAL_REVERSE((a,b) -> (b - a) / a * 100.0, (o,d) -> (o < 0 ? "" : "+") + (d == 0 ? NumberConversions.round(o) : Util.round(o, d)) + "%"),
        ;

        @Getter private final BiFunction<Double, Double, Double> calculateFunction;
        @Getter private final BiFunction<Double, Integer, String> displayFunction;

        DaMessageRuleDifferenceType(BiFunction<Double, Double, Double> calculateFunction, BiFunction<Double, Integer, String> displayFunction) {
            this.calculateFunction = calculateFunction;
            this.displayFunction = displayFunction;
        }
    }
}
