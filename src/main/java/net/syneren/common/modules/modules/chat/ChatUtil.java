/*
 * Helpers for the chat module: pick a ChatFormat for a player, render it as a clickable
 * FancyMessage, filter and recolor the player's message, and turn legacy §-coded text into JSON.
 * getFancyChatFormat joins the format's channel, prefix and suffix into components. It uses
 * getLastColor to carry each part's trailing color codes into the next part, so the typed message
 * can continue in the right color. checkColor strips codes the player may not use, and convertMsg
 * then splits the text at each § and builds one JSON component per coded run.
 */
package net.syneren.common.modules.modules.chat;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.chat.objects.ChatFormat;
import net.syneren.common.placeholders.CommonPlaceholders;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.fanciful.FancyMessage;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ChatUtil {

    /**
     * Returns a ChatFormat object from the name of a format
     */
    public static ChatFormat getFormat(String name) {
        // Matching is case-insensitive on the identifier. The match is passed through
        // ChatFormat.newInstance instead of the stored object being returned directly, and null
        // comes back when nothing matches.
        for(ChatFormat format : ChatModule.getFormats().values())
            if(format.getIdentifier().equalsIgnoreCase(name))
                return ChatFormat.newInstance(format);

        return null;
    }

    /**
     * Returns a ChatFormat that is used for a specific Player
     */
    public static ChatFormat getPlayerFormat(Player p) {
        ChatFormat getFormat = null;

        // The first format, in the iteration order of the map's values, whose
        // chatformat.<identifier> permission the player holds wins; the stored object itself is
        // returned.
        for (ChatFormat format : ChatModule.getFormats().values()) {
            if(p.hasPermission("chatformat." + format.getIdentifier())) {
                getFormat = format;
                break;
            }
        }

        // No format matched: fall back to a default format
        // so messages are still shown
        if(getFormat == null) {
            // Built anew on each call, so a player without any format permission gets no channel
            // or prefix, the suffix " &8> &r" and a "/msg {member}" suggestion.
            getFormat = new ChatFormat("default", Integer.MAX_VALUE);
            getFormat.setChannel("");
            getFormat.setPrefix("");
            getFormat.setSuffix(" &8> &r");
            getFormat.setChatColor("");
            getFormat.setCommand("/msg {member}");
        }

        return getFormat;
    }

    /**
     * Returns a fanciful message from a ChatFormat
     */
    public static FancyMessage getFancyChatFormat(Player p, ChatFormat format) {
        return getFancyChatFormat(p, format, true);
    }

    /**
     * Each non-empty part becomes its own component, in the order channel (only when useChannel is
     * true), prefix, suffix, and each carries the same suggest command and tooltip. Null is
     * returned when the format is null or all three parts are empty. lastColor is prepended to
     * each later part so it continues the color the previous part ended with.
     */
    public static FancyMessage getFancyChatFormat(Player p, ChatFormat format, boolean useChannel) {
        if(format == null) return null;

        FancyMessage message = null;
        String lastColor = "";

        String channel = format.getChannel();
        String prefix = format.getPrefix();
        String suffix = format.getSuffix();
        String chatColor = format.getChatColor();

        if(useChannel && channel != null && !channel.isEmpty()) {
            channel = replacePlaceholders(p, channel);
            lastColor = getLastColor(channel);

            message = new FancyMessage(Util.color(channel));
            if(format.getCommand() != null) message.suggest(replacePlaceholders(p, format.getCommand()));
            if(format.getTooltip() != null) message.tooltip(replacePlaceholders(p, format.getTooltip()));
        }

        if(prefix != null && !prefix.isEmpty()) {
            prefix = replacePlaceholders(p, prefix, false);

            if(message == null) message = new FancyMessage(Util.color(prefix));
            else message.then(Util.color(lastColor + prefix));

            lastColor = getLastColor(prefix);

            if(format.getCommand() != null) message.suggest(replacePlaceholders(p, format.getCommand()));
            if(format.getTooltip() != null) message.tooltip(replacePlaceholders(p, format.getTooltip()));
        }

        if(suffix != null && !suffix.isEmpty()) {
            suffix = replacePlaceholders(p, suffix);

            if(message == null) message = new FancyMessage(Util.color(suffix));
            else message.then(Util.color(lastColor + suffix));

            // The previous color is included so a suffix that is only a code joins it: lastColor
            // "§a" and suffix "&l" give "§a§l", keeping both green and bold.
            lastColor = getLastColor(lastColor + suffix);

            if(format.getCommand() != null) message.suggest(replacePlaceholders(p, format.getCommand()));
            if(format.getTooltip() != null) message.tooltip(replacePlaceholders(p, format.getTooltip()));
        }

        if(chatColor != null && !chatColor.isEmpty()) chatColor = replacePlaceholders(p, chatColor);

        // With the default suffix " &8> &r", lastColor is "§r". An empty but non-null chat color
        // then yields a chat color of "§r", while a null chat color only records the last color.
        if(message != null) {
            if(chatColor == null) message.setLastColor(Util.color(lastColor));
            else message.setChatColor(Util.color(lastColor + chatColor));
        }

        return message;
    }

    public static List<String> replacePlaceholders(Player p, List<String> input) {
        List<String> list = new ArrayList<>();
        for(String s : input) {
            list.add(replacePlaceholders(p, s));
        }
        return list;
    }

    /**
     * Collects up to three codes that sit back to back at the very end of the colored string,
     * oldest first; trailing text or an unknown code character ends the scan. Example: "&a&l"
     * gives "§a§l", while "&aHi" gives an empty string.
     */
    public static String getLastColor(String s) {
        s = Util.color(s);
        String str = "";

        if(s.isEmpty()) return str;

        if (s.length() >= 2 && s.charAt(s.length() - 2) == '§') {
            char c1 = s.charAt(s.length() - 1);
            ChatColor chatColor = ChatColor.getByChar(c1);
            if (chatColor == null) return str;
            str += chatColor;
            if (s.length() >= 4 && s.charAt(s.length() - 4) == '§') {
                char c2 = s.charAt(s.length() - 3);
                ChatColor chatColor1 = ChatColor.getByChar(c2);
                if (chatColor1 == null) return str;
                str = chatColor1 + str;
                if (s.length() >= 6 && s.charAt(s.length() - 6) == '§') {
                    char c3 = s.charAt(s.length() - 5);
                    ChatColor chatColor2 = ChatColor.getByChar(c3);
                    if (chatColor2 == null) return str;
                    str = chatColor2 + str;
                }
            }
        }

        return str;
    }

    public static String checkColor(Player p, String s) {
        // Both § and & forms are normalized to &, so the patterns below catch codes typed either
        // way.
        s = s.replaceAll("[§]", "&");

        // Player doesn't have the permission to color in his message -> Remove all color-codes
        if(!p.hasPermission("chat.color")) {
            // (&+) also removes every ampersand in a run before the code, so "&&cHi" becomes "Hi".
            String str = "(&+)([0-9a-fA-F])";
            s = s.replaceAll(str, "");
        }

        // Player doesn't have the permission for formatting codes -> Remove all formatting-codes
        if(!p.hasPermission("chat.formatting")) {
            // k to o are the formatting codes; r (reset) is removed here too.
            String str = "(&+)([k-orK-OR])";
            s = s.replaceAll(str, "");
        }

        return s;
    }

    /**
     * Returns true for any character with a code from 129 to 166 or above 167; 128 and 167, the §
     * sign, pass.
     */
    public static boolean containsInvalidChars(String string) {
        for(char m : string.toCharArray()) {
            if((int) m > 128 && (int) m < 167)
                return true;
            if ((int) m > 167)
                return true;
        }
        return false;
    }

    public static boolean isFormat(ChatColor color) {
        return color.isFormat();
    }

    public static String replacePlaceholders(Player p, String input) {
        return replacePlaceholders(p, input, true);
    }

    public static String replacePlaceholders(Player p, String input, boolean color) {
        if(color) {
            return Util.color(CommonPlaceholders.replacePlaceholder(input, p));
        }
        return CommonPlaceholders.replacePlaceholder(input, p);
    }

    /**
     * Converts a Message to a JSON Message
     * @param input The Message
     * @return Returns a JSON Message
     */
    public String convertMsg(ChatMember member, String input) {
        String color;

        if(input == null)
            input = "";

        // After & codes become §, a member with chat.url gets the whole text converted by Bungee's
        // legacy parser and serializer. Everyone else goes through the manual split below, and
        // text without any § becomes a single plain component.
        input = Util.color(input);

        if(member.hasPermission("chat.url")) {
            BaseComponent[] baseComponents = TextComponent.fromLegacyText(input);
            input = ComponentSerializer.toString(baseComponents);
            return input;
        }

        if (!input.contains("§"))
            return new FancyMessage(input).toJSONString();

        FancyMessage message = null;
        boolean start = true;

        // The first element holds any text before the first '§'; that text is taken as it is,
        // without reading its first char as a code.
        String[] split = input.split("§");
        // When the input starts with §, split yields an empty first element that the loop skips,
        // so leading is false from the start.
        boolean leading = !input.startsWith("§");

        ChatColor chatcolor = null;
        ChatColor chatStyle = null;

        for (String s : split) {
            if (s.isEmpty())
                continue;

            // Outside the leading part, the first character of each piece is the code and the rest
            // is its text. An unrecognized code character gives cc null, so that character is
            // dropped and the text is added with only pending codes applied.
            color = leading ? s : s.substring(1);

            ChatColor cc = leading ? null : ChatColor.getByChar(s.charAt(0));
            leading = false;

            // A bare code without text is remembered for the next part
            if (color.isEmpty() && cc != null && cc != ChatColor.RESET) {
                if (ChatUtil.isFormat(cc))
                    chatStyle = cc;
                else
                    chatcolor = cc;
                continue;
            }

            if (cc == null) {
                if (start) {
                    start = false;
                    message = new FancyMessage(color);
                } else {
                    message.then(color);
                }
                if (chatcolor != null) {
                    message.color(chatcolor);
                    chatcolor = null;
                }

                if (chatStyle != null) {
                    message.style(chatStyle);
                    chatStyle = null;
                }
                continue;
            }

            if (start) {
                start = false;
                message = new FancyMessage(color);
                if (chatcolor != null) {
                    message.color(chatcolor);
                    chatcolor = null;
                }

                if (chatStyle != null) {
                    message.style(chatStyle);
                    chatStyle = null;
                }

                if (cc != ChatColor.RESET) {
                    if (ChatUtil.isFormat(cc))
                        message.style(cc);
                    else
                        message.color(cc);
                }
                continue;
            }

            // Later pieces append a new component, e.g. "§aHi §lthere" yields "Hi " in green
            // followed by "there" in bold.
            message.then(color);
            if (chatcolor != null) {
                message.color(chatcolor);
                chatcolor = null;
            }

            if (chatStyle != null) {
                message.style(chatStyle);
                chatStyle = null;
            }

            if (cc != ChatColor.RESET) {
                if (ChatUtil.isFormat(cc))
                    message.style(cc);
                else
                    message.color(cc);
            }
        }
        // message stays null when every piece was a bare code, such as "§a§l"; the whole input is
        // then sent as one plain component.
        if (message == null)
            return new FancyMessage(input).toJSONString();

        return message.toJSONString();
    }
}
