/*
 * One scheduled announcement: a Discord channel, lines of text, an embed flag, rules that rewrite
 * the lines, and a timetable of epochStart plus epochInterval. deserialize builds it from a config
 * section and moves nextUpdate past the current time. DaTask calls updateTime to decide when to
 * send, and parseMessage produces the final lines.
 */
package net.syneren.common.modules.modules.discordannouncements.message;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.discordannouncements.message.rule.DaMessageRule;
import net.syneren.common.modules.modules.discordannouncements.message.rule.DaMessageRuleGetter;
import net.syneren.common.utils.time.Time;

import org.bukkit.configuration.ConfigurationSection;

@Data
@EqualsAndHashCode
@ToString
public class DaMessage {

    /**
     * After the rules run, text from this marker to the end of its line is dropped.
     */
    public static final String MESSAGE_STOPPER = "$STOP_MESSAGE$";

    private final String key;
    private final boolean enabled;
    private final String channel;
    private final List<String> message;
    private final boolean embed;
    private final List<DaMessageRule> rules = new ArrayList<>();
    private final long epochStart;
    private final long epochInterval;
    private long nextUpdate;

    /**
     * A negative start or an interval below 1 turns the timer off. Otherwise nextUpdate steps
     * forward by whole intervals until it is no longer behind now. With nextUpdate 1000, interval
     * 300 and now 1700, it moves to 1300, 1600 and then 1900, and returns true once however many
     * slots were missed. A now equal to nextUpdate is not yet due.
     */
    public boolean updateTime(long now) {
        if (epochStart < 0 || epochInterval < 1)
            return false;
        if (now > nextUpdate) {
            while (now > nextUpdate) {
                nextUpdate += epochInterval;
            }
            return true;
        }
        return false;
    }

    public List<String> parseMessage() {
        // Working on a copy keeps the stored lines unchanged, and each rule receives the previous
        // rule's output.
        List<String> copy = new ArrayList<>(getMessage());
        for (DaMessageRule rule : getRules()) {
            copy = rule.parseMessage(copy);
        }
        for (int i = 0; i < copy.size(); i++) {
            String message = copy.get(i);
            if (message.contains(MESSAGE_STOPPER)) {
                message = message.substring(0, message.indexOf(MESSAGE_STOPPER));
            }
            copy.set(i, message);
        }
        return copy;
    }

    public void serialize(ConfigurationSection config) {
        config.set("enabled", enabled);
        config.set("channel", channel);
        config.set("message", message);
        config.set("embed", embed);
        config.set("epochStart", epochStart);
        config.set("epochInterval", epochInterval);
        config.set("nextUpdate", nextUpdate);
    }

    /**
     * Unlike serialize, this writes only the rules' state and nextUpdate, leaving channel, text
     * and timing fields in the section untouched.
     */
    public void save(ConfigurationSection config) {
        rules.forEach(DaMessageRule::save);
        config.set("nextUpdate", nextUpdate);
    }

    public static DaMessage deserialize(String key, ConfigurationSection config) {
        DaMessage message = new DaMessage(
                key,
                config.getBoolean("enabled"),
                config.getString("channel"),
                config.getStringList("message"),
                config.getBoolean("embed"),
                config.getLong("epochStart"),
                config.getLong("epochInterval")
        );
        message.setNextUpdate(config.getLong("nextUpdate"));
        // A stored nextUpdate earlier than epochStart, including the 0 returned for a missing key,
        // is raised to epochStart.
        if (message.getNextUpdate() < message.getEpochStart())
            message.setNextUpdate(message.getEpochStart());
        if (config.contains("rules")) {
            for (String rules : config.getConfigurationSection("rules").getKeys(false)) {
                ConfigurationSection section = config.getConfigurationSection("rules." + rules);
                DaMessageRuleGetter.getFromType(section.getString("rule_type"), key, section).ifPresent(message.rules::add);
            }
        }
        // The result is discarded, so slots that passed before loading are skipped rather than
        // sent on the next task run.
        message.updateTime(Time.getEpoch());
        return message;
    }

    public void sendToDiscord() {
        List<String> parsedMessage = parseMessage();
        Core.getModuleManager().sendDiscordMessage(getChannel(), parsedMessage.toArray(new String[0]), isEmbed());
    }

}
