/*
 * Catalogue of player messages: each constant pairs a key in messages.yml with colored default
 * lines. loadMessages reads messages.yml, writing it from the defaults first when it is missing,
 * swaps in each list found under a constant's key, then saves so absent keys get added. Messages
 * go out as stored, with case-insensitive label/value pairs substituted, or through LangBuilder
 * for chained substitutions on a copy.
 */
package net.syneren.common.utils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.syneren.common.utils.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public enum Lang {

    NO_PERMISSION("no-permission", "&c&l(!)&c You do not have permission."),
    FLYMODE_ENABLED("flymode-enabled", "&a&l(!)&a Fly mode enabled."),
    FLYMODE_DISABLED("flymode-disabled", "&c&l(!)&c Fly mode disabled."),
    FLYMODE_CANNOT_FLY("flymode-cannot-fly", "&c&l(!)&c You cannot fly here."),
    NOT_A_NUMBER("not-a-number", "&c&l(!)&c That is not a number."),
    INVALID_NUMBER("invalid-number", "&c&l(!)&c Invalid number."),
    TARGET_NOT_ONLINE("target-not-online", "&c&l(!)&c That member is not online."),
    TARGET_NOT_FOUND("target-not-found", "&c&l(!)&c That member is not found."),
    FES("invalid-number", "&c&l(!)&c Invalid number."),
    TOKENSPAY_SENDER("tokenspay-sender", "{prefix}You sent {amount} tokens to {target}."),
    TOKENSPAY_TARGET("tokenspay-target", "{prefix}You received {amount} tokens from {sender}."),
    TOKENSPAY_PAY_YOURSELF("tokenspay-pay-yourself", "{prefix}&cYou cannot pay yourself."),
    TOKENSPAY_NOT_ENOUGH("tokenspay-not-enough", "{prefix}&cYou do not have enough tokens."),
    TOKENSPAY_NOT_ACCEPTING("tokenspay-not-accepting", "{prefix}{target} is not accepting tokens.");

    /**
     * Filled once in the static block because values() builds a new array on every call; the
     * constants already exist when that block runs.
     */
    private static final Lang[] CACHE;

    private String path;
    private String[] messages;

    Lang(String path, String... messages) {
        setPath(path);
        // Defaults are colored once here; text later read from the file is stored exactly as read.
        setMessages( colorize(messages) );
    }

    static {
        CACHE = values();
    }

    private static String[] colorize(String... messages) {
        for(int i = 0; i < messages.length; i++) {
            messages[i] = Util.color(messages[i]);
        }

        return messages;
    }

    /**
     * Reads args as label/value pairs, so send(cs, "{amount}", "5") turns "{amount}" into "5"; an
     * unpaired trailing arg is ignored. Labels are quoted and matched ignoring case, and '$' in
     * values is escaped so it is not read as a group reference.
     */
    private static String replace2(String message, String... args) {
        for(int i = 0; i + 2 <= args.length; i += 2) {
            message = message.replaceAll("(?i)" + Pattern.quote(args[i]), args[i + 1].replace("$", "\\$"));
        }

        return message;
    }

    public static void loadMessages(Plugin plugin) {
        YamlConfiguration config = getMessageConfig(plugin);

        if(config == null) {
            return;
        }

        for(Lang message : CACHE) {
            if(config.contains(message.getPath())) {
                List<String> configMessage = config.getStringList( message.getPath() );
                String[] configMessageArray = new String[configMessage.size()];
                message.setMessages( configMessage.toArray(configMessageArray) );
            }
        }

        // Saving after loading writes every constant's key back, adding keys the file lacked with
        // their current text.
        saveMessages(plugin);
    }

    public static void saveMessages(Plugin plugin) {
        YamlConfiguration config = getMessageConfig(plugin);

        if(config == null) {
            return;
        }

        for(Lang message : CACHE) {
            // Starts from the loaded file, so keys that belong to no constant are kept.
            config.set(message.getPath(), message.getMessages());
        }

        File file = new File(plugin.getDataFolder(), "messages.yml");

        try {
            config.save(file);
            Logger.log("Saved the message config!");
        } catch (IOException e) {
            Logger.log("Could not save the message config!");
            Logger.log("Reason: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns null only when the file is missing and cannot be written; callers then leave
     * messages unchanged.
     */
    private static YamlConfiguration getMessageConfig(Plugin plugin) {
        File file = new File(plugin.getDataFolder(), "messages.yml");

        if(!file.exists()) {
            try {
                YamlConfiguration yc = new YamlConfiguration();

                for(Lang message : CACHE) {
                    String[] messages = message.getMessages();
                    for(int j = 0; j < messages.length; j++) {
                        // Rewrites the constant's own array in place, turning section-sign color
                        // codes into '&' form for the written file.
                        messages[j] = messages[j].replace('§', '&');
                    }
                    yc.set(message.getPath(), Arrays.asList(messages));
                }

                yc.save(file);

                Logger.log("Generated the message config!");
            } catch (IOException ex) {
                Logger.log("Could not generate the message config!");
                Logger.log("Reason: " + ex.getLocalizedMessage());

                return null;
            }
        }

        return YamlConfiguration.loadConfiguration(file);
    }

    public void send(CommandSender cs) {
        for (String message : messages) {
            Util.msg(cs, message);
        }
    }

    public void send(CommandSender cs, String... args) {
        for (String message : messages) {
            Util.msg(cs, replace2(message, args));
        }
    }

    public LangBuilder replace(String label, Object value) {
        return new LangBuilder(this).replace(label, value);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String[] getMessages() {
        return messages;
    }

    public void setMessages(String[] messages) {
        this.messages = messages;
    }

    public static class LangBuilder {

        private String[] messages;

        public LangBuilder(Lang lang) {
            // The clone keeps substitutions on this builder and away from the enum's shared array.
            messages = lang.getMessages().clone();
        }

        /**
         * Literal, case-sensitive replacement on every line, returning this so calls chain, e.g.
         * replace("{amount}", 5).replace("{target}", name).
         */
        public LangBuilder replace(String label, Object value) {
            for (int i = 0; i < messages.length; i++) {
                messages[i] = messages[i].replace(label, String.valueOf(value));
            }
            return this;
        }

        public String[] getMessages() {
            return messages;
        }

        public void setMessages(String[] messages) {
            this.messages = messages;
        }
    }
}
