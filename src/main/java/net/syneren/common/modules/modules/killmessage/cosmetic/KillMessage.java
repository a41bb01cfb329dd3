/*
 * Contract for one kill message type: its id, permission, icon, display name, its message lists
 * per KillType, and a random pick among them. getAllMessages turns those lists into preview lore
 * for a given member.
 */
package net.syneren.common.modules.modules.killmessage.cosmetic;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.modules.modules.killmessage.KillmessageMember;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;

public interface KillMessage extends NamedIdentifiable {

    int getId();

    Collection<String> getMessages(KillType killType);

    String getRandomMessage(KillType killType);

    ConfigItem getIcon();

    String getDisplayName();

    /**
     * Each KillType, in declaration order, adds a header such as "&7Melee Kills:" and then its
     * messages. In each message {player} becomes "Player", {killer} the member's name, and the two
     * color tokens the member's chosen colors.
     */
    default List<String> getAllMessages(KillmessageMember member) {
        List<String> lore = Lists.newArrayList();
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
        placeholderBuilder.add("{player}", "Player");
        placeholderBuilder.add("{killer}", member.getName());
        placeholderBuilder.add("{primary}", member.getPrimaryColor().getColor());
        placeholderBuilder.add("{secondary}", member.getSecondaryColor().getColor());

        for (KillType killType : KillType.CACHE) {
            lore.add("&7" + killType.getName() + ":");

            for (String message : getMessages(killType)) {
                lore.add(Util.placeholder(message, placeholderBuilder.getPlaceholders()));
            }
        }

        return lore;
    }

    String getPermission();
}
