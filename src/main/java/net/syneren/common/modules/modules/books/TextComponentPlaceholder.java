/*
 * Describes one clickable text fragment: its text, optional hover lines and a click action
 * (command, URL or suggested command). It renders either as a BungeeCord TextComponent or as an
 * Adventure TextComponent. Both renderers pad the text by word position, colour it, join the hover
 * lines after optional placeholder substitution, then attach the click action. Lombok @Data
 * generates the getters and setters that ServerBookSettings uses.
 */
package net.syneren.common.modules.modules.books;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Data;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.jetbrains.annotations.Nullable;

@Data
public class TextComponentPlaceholder {
    private String text;
    private String command;
    private String url;
    private String suggest;

    /**
     * An empty list means the component gets no hover event.
     */
    private List<String> hovers = new ArrayList<>();

    /**
     * Without a builder, hover lines and click values are used exactly as stored.
     */
    public TextComponent asComponent(boolean firstWord, boolean lastWord) {
        return asComponent(firstWord, lastWord, null);
    }

    /**
     * The singleton list cannot be changed, so getHovers().add after this call throws.
     * loadSettings instead passes its own ArrayList to setHovers before adding to it.
     */
    public void setHover(String string) {
        this.hovers = Collections.singletonList(string);
    }

    public TextComponent asComponent(boolean firstWord, boolean lastWord, @Nullable PlaceholderBuilder builder) {
        // A space is added before the text unless it is the first word and after it unless it is
        // the last word, so a middle word "Click" becomes " Click " and a lone word stays "Click".
        // The parsed legacy parts are wrapped in one parent component, so the hover and click set
        // below cover all of them.
        TextComponent c = new TextComponent(TextComponent.fromLegacyText(Util.color((!firstWord ? " " : "") + text + (lastWord ? "" : " "))));
        if (!hovers.isEmpty()) {
            StringBuilder fullText = new StringBuilder();
            // Lines are joined with "\n" and no trailing newline, and colour is applied to the
            // joined text, so ["&7a", "b"] becomes "&7a\nb" before colouring.
            for (int i = 0; i < hovers.size(); i++) {
                String s = hovers.get(i);
                String placeholder = s;
                if (builder != null) {
                    placeholder = Util.placeholder(s, builder);
                }
                fullText.append(placeholder);
                if (i < hovers.size() - 1) {
                    fullText.append("\n");
                }
            }
            c.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Util.color(fullText.toString())).create()));
        }
        // A component holds one click event, and command, url and suggest are applied in that
        // order. The last non-empty one wins, so with both command and url set the component opens
        // the URL.
        if (command != null && !command.isEmpty()) {
            String placeholder = command;
            if (builder != null) {
                placeholder = Util.placeholder(command, builder);
            }
            c.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, placeholder));
        }
        if (url != null && !url.isEmpty()) {
            String placeholder = url;
            if (builder != null) {
                placeholder = Util.placeholder(url, builder);
            }
            c.setClickEvent(new ClickEvent(ClickEvent.Action.OPEN_URL, placeholder));
        }
        if (suggest != null && !suggest.isEmpty()) {
            String placeholder = suggest;
            if (builder != null) {
                placeholder = Util.placeholder(suggest, builder);
            }
            c.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, placeholder));
        }
        return c;
    }

    /**
     * Mirrors asComponent for Adventure, parsing the coloured text with the section-sign legacy
     * serializer.
     */
    public net.kyori.adventure.text.TextComponent asTextComponent(boolean firstWord, boolean lastWord, @Nullable PlaceholderBuilder builder) {
        net.kyori.adventure.text.TextComponent c = LegacyComponentSerializer.legacySection().deserialize(Util.color((!firstWord ? " " : "") + text + (lastWord ? "" : " ")));
        if (!hovers.isEmpty()) {
            StringBuilder fullText = new StringBuilder();
            for (int i = 0; i < hovers.size(); i++) {
                String s = hovers.get(i);
                String placeholder = s;
                if (builder != null) {
                    placeholder = Util.placeholder(s, builder);
                }
                fullText.append(placeholder);
                if (i < hovers.size() - 1) {
                    fullText.append("\n");
                }
            }
            // Adventure components are immutable, so each hoverEvent or clickEvent call returns a
            // new component that must be assigned back to c, or the event is lost.
            c = c.hoverEvent(net.kyori.adventure.text.event.HoverEvent.showText(LegacyComponentSerializer.legacySection().deserialize(Util.color(fullText.toString()))));
        }
        if (command != null && !command.isEmpty()) {
            String placeholder = command;
            if (builder != null) {
                placeholder = Util.placeholder(command, builder);
            }
            // The same order applies here, so a later non-empty url or suggest replaces this
            // command action.
            c = c.clickEvent(net.kyori.adventure.text.event.ClickEvent.clickEvent(net.kyori.adventure.text.event.ClickEvent.Action.RUN_COMMAND, placeholder));
        }
        if (url != null && !url.isEmpty()) {
            String placeholder = url;
            if (builder != null) {
                placeholder = Util.placeholder(url, builder);
            }
            c = c.clickEvent(net.kyori.adventure.text.event.ClickEvent.clickEvent(net.kyori.adventure.text.event.ClickEvent.Action.OPEN_URL, placeholder));
        }
        if (suggest != null && !suggest.isEmpty()) {
            String placeholder = suggest;
            if (builder != null) {
                placeholder = Util.placeholder(suggest, builder);
            }
            c = c.clickEvent(net.kyori.adventure.text.event.ClickEvent.clickEvent(net.kyori.adventure.text.event.ClickEvent.Action.SUGGEST_COMMAND, placeholder));
        }
        return c;
    }

    /**
     * Parses '&' colour codes directly without Util.color, so "&6Hi" becomes gold "Hi".
     */
    public static net.kyori.adventure.text.TextComponent fromLegacy(String input) {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(input);
    }
}
