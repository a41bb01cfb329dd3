/*
 * Describes a selectable kill-message cosmetic: its id, name, icon, permission and message
 * templates for each KillType. getAllMessages renders every template as a preview for a member,
 * with the member as the killer and the text styled in their chosen primary and secondary colors.
 * getAllMessagesLegacy flattens that result into plain strings.
 */
package net.syneren.common.modules.modules.killmessagev2.cosmetic;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillType;
import net.syneren.common.modules.modules.killmessagev2.KillmessageV2Member;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.Tag;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public interface KillMessageV2 extends NamedIdentifiable {

    int getId();

    Collection<String> getMessages(KillType killType);

    String getRandomMessage(KillType killType);

    ConfigItem getIcon();

    String getDisplayName();

    /**
     * The output has one gray "Name:" header for each entry of KillType.CACHE, in that order,
     * followed by the rendered templates for that type; a type with no messages gets only its
     * header.
     */
    default List<Component> getAllMessages(KillmessageV2Member member) {
        List<Component> lore = Lists.newArrayList();

        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.add("{player}", "Player");
        placeholderBuilder.add("{killer}", member.getName());
        placeholderBuilder.add("{primary}", member.getPrimaryKillMessageV2Color().getColor().asHexString());
        placeholderBuilder.add("{secondary}", member.getSecondaryKillMessageV2Color().getColor().asHexString());

        for (KillType killType : KillType.CACHE) {
            lore.add(Component.text(killType.getName() + ":", NamedTextColor.GRAY));
            for (String message : getMessages(killType)) {
                // Turning the color placeholders into MiniMessage tags lets the resolvers below
                // style all the text after each tag. For example, "{primary}{player}{secondary}
                // got shot by {primary}{killer}" becomes "<primary>Player<secondary> got shot by
                // <primary>" followed by the member's name.
                message = message.replace("{primary}", "<primary>").replace("{secondary}", "<secondary>");
                message = Util.placeholder(message, placeholderBuilder.getPlaceholders());

                Component component = MiniMessage.miniMessage().deserialize(
                        message,
                        TagResolver.resolver("primary", Tag.styling(member.getPrimaryKillMessageV2Color().getColor())),
                        TagResolver.resolver("secondary", Tag.styling(member.getSecondaryKillMessageV2Color().getColor()))
                );

                lore.add(component);
            }
        }

        return lore;
    }

    default List<String> getAllMessagesLegacy(KillmessageV2Member member) {
        // The plain-text serializer drops all colors and styling, so these strings carry only the
        // words.
        return getAllMessages(member).stream().map(component -> PlainTextComponentSerializer.plainText().serialize(component)).collect(Collectors.toList());
    }

    String getPermission();

}
