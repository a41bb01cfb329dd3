/*
 * Loads join messages, a delay and clickable placeholder definitions from a config section, then
 * renders each message as a chat component for a member. Simple tokens such as {player} and
 * {online} are first replaced with plain text. The message is then split on spaces, and each word
 * that exactly matches a configured placeholder key becomes its own component. Runs of ordinary
 * words are joined back together and appended as colored text between those components. loadConfig
 * must run before sendMotd, since messages starts as an empty list.
 */
package net.syneren.common.modules.modules.motd;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import lombok.Getter;
import lombok.Setter;
import net.syneren.common.core.Reloadable;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.books.TextComponentPlaceholder;
import net.syneren.common.placeholders.CommonPlaceholders;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

@Getter
@Setter
public class MotdSettings implements Reloadable {

    private List<String> messages = new ArrayList<>();
    /**
     * Keys are stored wrapped in braces, so config key "rules" is stored as "{rules}" and matches
     * a whole space-separated word "{rules}".
     */
    private Map<String, TextComponentPlaceholder> placeholders = Maps.newHashMap();
    private int delay;
    private ConfigurationSection config;
    @Nullable
    private MotdModuleConfig lobbyConfig;

    public MotdSettings(ConfigurationSection config) {
        this.config = config;
    }

    @Override
    public void reloadConfig() {
        if (lobbyConfig != null) {
            this.lobbyConfig.reloadConfig();
        }
    }

    @Override
    public void loadConfig() {
        initConfigValues();
    }

    private void initConfigValues() {
        // The message list is replaced as a whole on every load.
        messages = config.getStringList("join-message.messages");
        delay = config.getInt("join-message.delay");
        // Entries are put into the map that already exists, so a key loaded again overwrites its
        // earlier entry.
        if(config.contains("placeholders")) {
            for (String placeholder : config.getConfigurationSection("placeholders").getKeys(false)) {
                TextComponentPlaceholder textComponentPlaceholder = new TextComponentPlaceholder();
                textComponentPlaceholder.setCommand(config.getString("placeholders." + placeholder + ".command"));
                textComponentPlaceholder.setHover(config.getString("placeholders." + placeholder + ".hover"));
                textComponentPlaceholder.setText(config.getString("placeholders." + placeholder + ".text"));
                textComponentPlaceholder.setSuggest(config.getString("placeholders." + placeholder + ".suggest"));
                textComponentPlaceholder.setUrl(config.getString("placeholders." + placeholder + ".url"));
                // A placeholder with null or empty text is not stored, so a matching word stays as
                // literal text.
                if(textComponentPlaceholder.getText() != null && !textComponentPlaceholder.getText().isEmpty())
                    placeholders.put("{" + placeholder + "}", textComponentPlaceholder);
            }
        }
        // The logged count is the size of the whole map, not only the entries added in this pass.
        Logger.aqua("Loaded " + placeholders.size() + " lobby motd placeholders.");
    }

    public void sendMotd(Member member) {
        for (String message : messages) {
            // Replacement is case-insensitive and literal: Pattern.quote keeps the braces from
            // being read as regex syntax.
            message = message.replaceAll("(?i)" + Pattern.quote("{player}"), member.getName());
            message = message.replaceAll("(?i)" + Pattern.quote("{member}"), member.getName());
            message = message.replaceAll("(?i)" + Pattern.quote("{online}"), Util.format(Bukkit.getOnlinePlayers().size()));
            message = CommonPlaceholders.replacePlaceholder(message);
            TextComponent component = new TextComponent("");
            List<String> words = new ArrayList<>();
            boolean firstWord = true;
            // The flags passed to asComponent describe the word's position: firstWord is true only
            // for the first token of the message.
            int totalWords = message.split(" ").length;
            int wordCount = 0;
            // For "Visit {site} now", "Visit" is collected, flushed as text when "{site}" is hit,
            // the placeholder component follows, and "now" is flushed after the loop. Splitting on
            // a single space turns double spaces into empty words, which are kept.
            for (String word : message.split(" ")) {
                if (placeholders.containsKey(word)) {
                    // Pending plain words are flushed before the placeholder, which keeps the
                    // original word order.
                    getWords(component, words);
                    component.addExtra(placeholders.get(word).asComponent(firstWord, wordCount >= totalWords));
                } else {
                    words.add(word);
                }
                firstWord = false;
                wordCount++;
            }
            // Words after the last placeholder, or the whole line when there is none, are flushed
            // here.
            if (!words.isEmpty()) {
                getWords(component, words);
            }
            member.spigot().sendMessage(component);
        }
    }

    /**
     * Joins the pending words with single spaces, drops the trailing space, colors the result, and
     * appends it. It then clears the list so the next flush starts empty. An empty list yields
     * substring(0, 0), which is an empty string.
     */
    private void getWords(TextComponent component, List<String> words) {
        StringBuilder b = new StringBuilder();
        for (String w : words) {
            b.append(w).append(" ");
        }

        component.addExtra(Util.color(b.substring(0, Math.max(0, b.length() - 1))));
        words.clear();
    }

}
