/*
 * Replaces normal chat with formatted Adventure messages whenever chat formats are loaded. A
 * lowest-priority handler rejects messages with invalid characters from players who lack chat.utf.
 * A highest-priority handler cancels the Bukkit event and sends the message off the main thread
 * through handleChatMessage, which fires ChatV2Event. handleChatting then renders the format's
 * channel, prefix and suffix, and sendToPlayers builds the body, fires ChatV2PostEvent and
 * delivers to each recipient. Legacy & and § color codes, including hex forms, are rewritten into
 * MiniMessage tags before parsing.
 */
package net.syneren.common.modules.modules.chatv2.listeners;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.chat.ChatMember;
import net.syneren.common.modules.modules.chat.ChatUtil;
import net.syneren.common.modules.modules.chatv2.ChatV2Module;
import net.syneren.common.modules.modules.chatv2.ChatV2Util;
import net.syneren.common.modules.modules.chatv2.events.ChatV2Event;
import net.syneren.common.modules.modules.chatv2.events.ChatV2PostEvent;
import net.syneren.common.modules.modules.chatv2.objects.ChatV2Format;
import net.syneren.common.placeholders.CommonPlaceholders;
import net.syneren.common.utils.Util;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.checkerframework.checker.nullness.qual.Nullable;

public class AsyncPlayerChatV2Listener implements Listener {

    private final ChatV2Module module;

    public AsyncPlayerChatV2Listener(final ChatV2Module module) {
        this.module = module;
    }

    /**
     * Runs first, and because both handlers set ignoreCancelled, a message cancelled here never
     * reaches the formatting handler below.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onAsyncPlayerChatEventCheckInvalidChars(final AsyncPlayerChatEvent event) {
        final Player player = event.getPlayer();
        final String message = event.getMessage();

        if (ChatUtil.containsInvalidChars(message) && !player.hasPermission("chat.utf")) {
            Util.msg(player, "&c&l(!)&c You can't use special characters in chat!");
            event.setCancelled(true);
            return;
        }

        event.setMessage(message);
    }

    /**
     * Runs at highest priority so earlier handlers can cancel or edit the message first. With no
     * formats loaded, the event is left untouched and Bukkit handles the chat itself.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onAsyncPlayerChatEvent(final AsyncPlayerChatEvent event) {
        if (ChatV2Module.getFormats() == null || ChatV2Module.getFormats().isEmpty())
            return;

        handleChatMessage(event);
        // Cancelled after the hand-off so Bukkit does not also broadcast the plain message;
        // delivery happens only through sendToPlayers.
        event.setCancelled(true);
    }

    private void handleChatMessage(final AsyncPlayerChatEvent event) {
        // ChatV2Event is asynchronous, and Bukkit rejects async events on the primary thread, so a
        // chat event raised synchronously is re-run in a scheduler task.
        if (Bukkit.isPrimaryThread()) {
            Core.getScheduler().runTaskAsynchronously(() -> handleChatMessage(event));
            return;
        }

        final ChatMember member = Members.getMember(event.getPlayer(), ChatMember.class);

        if (member == null)
            return;

        // A null chat setting means the toggle is not configured, and everyone may talk.
        if (module.getChatSetting() != null && !member.getSetting(module.getChatSetting())) {
            event.setCancelled(true);
            member.msg("&c&l(!)&c Your chat is disabled in /settings.");
            return;
        }

        final String message = event.getMessage();
        ChatV2Format format = ChatV2Format.newInstance(ChatV2Util.getPlayerFormat(member));

        // Each Bukkit recipient is mapped to its ChatMember. Players without one become null, and
        // the final sendToPlayers skips those entries.
        final ChatV2Event chatEvent = new ChatV2Event(member, event.getRecipients().stream().map(recipient -> Members.getMember(recipient, ChatMember.class)).collect(Collectors.toSet()), format, new ArrayList<>(Collections.singletonList(message)));
        Bukkit.getPluginManager().callEvent(chatEvent);

        if (chatEvent.isCancelled()) {
            event.setCancelled(true);
            return;
        }

        final Set<ChatMember> players = chatEvent.getRecipients();

        // A listener that sets the recipients to null drops the message.
        if (players == null) {
            event.setCancelled(true);
            return;
        }

        // Read back because a ChatV2Event listener may have swapped the format through
        // setRawFormat.
        format = chatEvent.getRawFormat();

        // Empties Bukkit's own recipient set so the original event reaches nobody; recipients now
        // come only from chatEvent.
        event.getRecipients().clear();

        handleChatting(member, format, chatEvent);
    }

    public void handleChatting(final ChatMember member, final ChatV2Format format, final ChatV2Event chatEvent) {
        if (format == null)
            return;

        final MiniMessage miniMessage = MiniMessage.miniMessage();
        Component channelComponent = Component.empty();
        Component prefixComponent = Component.empty();
        Component suffixComponent = Component.empty();
        Component tooltip = null;

        // Tooltip lines are joined with newlines between them but none after the last, so lines a,
        // b, c become a, newline, b, newline, c. A null tooltip list leaves tooltip null, and then
        // no hover is attached.
        if (format.getTooltip() != null) {
            tooltip = Component.empty();
            for (int i = 0; i < format.getTooltip().size(); i++) {
                final String line = format.getTooltip().get(i);
                final Component messageComponent = miniMessage.deserialize(replacePlaceholders(member, line));
                tooltip = tooltip.append(messageComponent);
                if (i < format.getTooltip().size() - 1) {
                    tooltip = tooltip.append(Component.newline());
                }
            }
        }

        // Channel, prefix and suffix are each rendered only when set and non-empty. Each gets the
        // same hover tooltip and a click that suggests the format's command with placeholders
        // filled in. Parts that are not set stay Component.empty() with no hover or click.
        if (format.getChannel() != null && !format.getChannel().isEmpty()) {
            channelComponent = miniMessage.deserialize(replacePlaceholders(member, format.getChannel()));
            if (tooltip != null) {
                channelComponent = channelComponent.hoverEvent(HoverEvent.showText(tooltip));
            }
            if (format.getCommand() != null && format.getCommand().length() > 0) {
                channelComponent = channelComponent.clickEvent(ClickEvent.suggestCommand(replacePlaceholders(member, format.getCommand())));
            }
        }

        if (format.getPrefix() != null && !format.getPrefix().isEmpty()) {
            prefixComponent = miniMessage.deserialize(replacePlaceholders(member, format.getPrefix()));
            if (tooltip != null) {
                prefixComponent = prefixComponent.hoverEvent(HoverEvent.showText(tooltip));
            }
            if (format.getCommand() != null && format.getCommand().length() > 0) {
                prefixComponent = prefixComponent.clickEvent(ClickEvent.suggestCommand(replacePlaceholders(member, format.getCommand())));
            }
        }

        if (format.getSuffix() != null && !format.getSuffix().isEmpty()) {
            suffixComponent = miniMessage.deserialize(replacePlaceholders(member, format.getSuffix()));
            if (tooltip != null) {
                suffixComponent = suffixComponent.hoverEvent(HoverEvent.showText(tooltip));
            }
            if (format.getCommand() != null && format.getCommand().length() > 0) {
                suffixComponent = suffixComponent.clickEvent(ClickEvent.suggestCommand(replacePlaceholders(member, format.getCommand())));
            }
        }

        sendToPlayers(member, channelComponent, prefixComponent, suffixComponent, format, chatEvent);
    }

    public void sendToPlayers(final ChatMember sender, final Component channel, final Component prefix, final Component suffix, final ChatV2Format format, final ChatV2Event chatEvent) {
        Component chat = Component.empty();

        // Component entries are appended unchanged. String entries are parsed as MiniMessage only
        // for senders with grizzly.coloredchat, so their color codes and tags take effect. For
        // other senders they are shown as literal text in the format's chat color.
        for (Object chatMessage : chatEvent.getChatMessages()) {
            if (chatMessage instanceof Component) {
                chat = chat.append((Component) chatMessage);
                continue;
            }

            if (sender.hasPermission("grizzly.coloredchat")) {
                chat = chat.append(MiniMessage.miniMessage().deserialize(toMiniMessageFormat(chatMessage.toString())));
                continue;
            }
            chat = chat.append(Component.text(chatMessage.toString(), format.getChatColor()));
        }

        // Listeners of ChatV2PostEvent may replace any of the four parts, and the values read back
        // after the call are what gets sent.
        final ChatV2PostEvent postChatEvent = new ChatV2PostEvent(sender, channel, prefix, suffix, chat);
        Bukkit.getPluginManager().callEvent(postChatEvent);

        if (postChatEvent.isCancelled())
            return;

        sendToPlayers(sender, chatEvent.getRecipients(), postChatEvent.getChannel(), postChatEvent.getPrefix(), postChatEvent.getSuffix(), postChatEvent.getChat());
    }

    /**
     * A null sender skips the recipients' chat setting check, as does a sender whose messages are
     * marked important.
     */
    public void sendToPlayers(@Nullable final ChatMember sender, final Collection<ChatMember> members, final Component channel, final Component prefix, final Component suffix, final Component chat) {
        // The suffix goes before the chat body, giving prefix, suffix, body. The channel is
        // prepended only for recipients whose displayChannel is true.
        final Component message = prefix.append(suffix).append(chat);
        final Component messageChannel = channel.append(message);

        for (ChatMember recipient : members) {
            if (recipient == null)
                continue;
            // The message is delivered when any one of these holds: there is no sender, the
            // sender's messages are important, no chat setting is configured, or the recipient has
            // the setting enabled.
            if (sender == null || sender.sendingChatMessagesAreImportant() || module.getChatSetting() == null || recipient.getSetting(module.getChatSetting())) {
                if (recipient.displayChannel()) {
                    recipient.sendMessage(messageChannel);
                } else {
                    recipient.sendMessage(message);
                }
            }
        }
    }

    /**
     * Matches & or § followed by a six-digit hex color such as &#ff8800, which the conversion
     * turns into <reset><#ff8800>.
     */
    private static final Pattern HEX_PATTERN = Pattern.compile("([§&])(#[0-9a-fA-F]{6})");
    /**
     * Captures the six digits of the expanded § form, so §x§f§f§0§0§0§0 becomes <reset><#ff0000>.
     */
    private static final Pattern MINECRAFT_RGB_PATTERN = Pattern.compile("§x§([0-9a-fA-F])§([0-9a-fA-F])§([0-9a-fA-F])§([0-9a-fA-F])§([0-9a-fA-F])§([0-9a-fA-F])");
    /**
     * Maps two-character legacy codes to MiniMessage tags. Colors are prefixed with <reset>
     * because a legacy color code also clears earlier bold, italic and similar styles.
     */
    private static final Map<String, String> REPLACEMENTS;

    static {
        final Map<String, String> replacements = new HashMap<>();
        replacements.put("§a", "<reset><green>");
        replacements.put("§b", "<reset><aqua>");
        replacements.put("§c", "<reset><red>");
        replacements.put("§e", "<reset><yellow>");
        replacements.put("§d", "<reset><light_purple>");
        replacements.put("§f", "<reset><white>");
        replacements.put("§k", "<obfuscated>");
        replacements.put("§l", "<bold>");
        replacements.put("§m", "<strikethrough>");
        replacements.put("§n", "<underlined>");
        replacements.put("§o", "<italic>");
        replacements.put("§r", "<reset>");
        // Iterates over a copy because putting into a map while iterating it throws
        // ConcurrentModificationException. This adds uppercase twins such as §A, and it runs
        // before the digit codes are added because those have no case.
        for (final Map.Entry<String, String> entry : new HashMap<>(replacements).entrySet()) {
            replacements.put(entry.getKey().toUpperCase(Locale.ROOT), entry.getValue());
        }
        replacements.put("§0", "<reset><black>");
        replacements.put("§1", "<reset><dark_blue>");
        replacements.put("§2", "<reset><dark_green>");
        replacements.put("§3", "<reset><dark_aqua>");
        replacements.put("§4", "<reset><dark_red>");
        replacements.put("§5", "<reset><dark_purple>");
        replacements.put("§6", "<reset><gold>");
        replacements.put("§7", "<reset><gray>");
        replacements.put("§8", "<reset><dark_gray>");
        replacements.put("§9", "<reset><blue>");

        REPLACEMENTS = Collections.unmodifiableMap(replacements);
    }

    /**
     * Fills in the player's placeholders first, then applies the same conversion as
     * toMiniMessageFormat, so & codes inside placeholder values are converted too.
     */
    public String replacePlaceholders(final Player player, final String input) {
        String result = CommonPlaceholders.replacePlaceholder(input, player);

        result = ChatColor.translateAlternateColorCodes('&', result);

        // The expanded RGB form is rewritten before the code table runs, because the table would
        // otherwise turn the § pairs inside it, such as §f, into separate colors. The matcher
        // keeps scanning the unmodified string while result is rewritten. String.replace already
        // rewrites every copy, so a repeated match changes nothing further.
        final Matcher matcher = MINECRAFT_RGB_PATTERN.matcher(result);
        while (matcher.find()) {
            result = result.replace(matcher.group(), "<reset><#" + matcher.group(1) + matcher.group(2) + matcher.group(3) + matcher.group(4) + matcher.group(5) + matcher.group(6) + ">");
        }

        // translateAlternateColorCodes does not translate #, so &#rrggbb keeps its & through that
        // call and is caught here together with the § form.
        final Matcher matcher1 = HEX_PATTERN.matcher(result);
        while (matcher1.find()) {
            result = result.replace(matcher1.group(1) + matcher1.group(2), "<reset><" + matcher1.group(2) + ">");
        }

        String miniMessageResult = ChatColor.translateAlternateColorCodes('&', result);

        // No replacement value contains §, so one replacement cannot create another, and the
        // unordered HashMap iteration does not change the result.
        for (final Map.Entry<String, String> entry : REPLACEMENTS.entrySet()) {
            miniMessageResult = miniMessageResult.replace(entry.getKey(), entry.getValue());
        }

        return miniMessageResult;
    }

    /**
     * Performs the same conversion without placeholder expansion. It is applied to player-typed
     * chat, so & codes from the player become MiniMessage tags.
     */
    public static String toMiniMessageFormat(final String input) {
        String result = ChatColor.translateAlternateColorCodes('&', input);

        final Matcher matcher = MINECRAFT_RGB_PATTERN.matcher(result);
        while (matcher.find()) {
            result = result.replace(matcher.group(), "<reset><#" + matcher.group(1) + matcher.group(2) + matcher.group(3) + matcher.group(4) + matcher.group(5) + matcher.group(6) + ">");
        }

        final Matcher matcher1 = HEX_PATTERN.matcher(result);
        while (matcher1.find()) {
            result = result.replace(matcher1.group(1) + matcher1.group(2), "<reset><" + matcher1.group(2) + ">");
        }

        String miniMessageResult = ChatColor.translateAlternateColorCodes('&', result);

        for (final Map.Entry<String, String> entry : REPLACEMENTS.entrySet()) {
            miniMessageResult = miniMessageResult.replace(entry.getKey(), entry.getValue());
        }

        return miniMessageResult;
    }

}
