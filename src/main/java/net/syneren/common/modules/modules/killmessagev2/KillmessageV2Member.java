/*
 * Mixes kill message state into a member: the selected message, the primary and secondary colours,
 * permission-based unlock checks, and conversion of that state to and from a JSON string. All
 * state lives in one KillmessageV2MemberData object. The colour getters and all setters create it
 * with server-type defaults when it is missing, while getSelectedKillMessageV2 and serialization
 * leave a missing object as null.
 */
package net.syneren.common.modules.modules.killmessagev2;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillColorType;
import net.syneren.common.modules.modules.killmessagev2.cosmetic.KillMessageV2;
import net.syneren.common.modules.modules.killmessagev2.cosmetic.KillMessageV2Color;
import net.syneren.common.utils.gson.GsonProvider;

public interface KillmessageV2Member extends Member {
    KillmessageV2MemberData getKillmessageV2MemberData();

    void setKillmessageV2MemberData(KillmessageV2MemberData data);

    @Nullable
    default KillMessageV2 getSelectedKillMessageV2() {
        if (getKillmessageV2MemberData() == null) return null;
        return getKillmessageV2MemberData().getSelectedKillmessage();
    }

    default void setSelectedKillMessageV2(KillMessageV2 killMessage) {
        if (getKillmessageV2MemberData() == null) setKillmessageV2MemberData(new KillmessageV2MemberData());
        getKillmessageV2MemberData().setSelectedKillmessage(killMessage);
    }

    default void setKillMessageV2Color(KillColorType colorType, KillMessageV2Color color) {
        switch (colorType) {
            case PRIMARY_COLOR -> setPrimaryKillMessageV2Color(color);
            case SECONDARY_COLOR -> setSecondaryKillMessageV2Color(color);
        }
    }

    default KillMessageV2Color getKillMessageV2Color(KillColorType type) {
        return switch (type) {
            case SECONDARY_COLOR -> getSecondaryKillMessageV2Color();
            // Any type other than SECONDARY_COLOR, including PRIMARY_COLOR, reads the primary
            // colour.
            default -> getPrimaryKillMessageV2Color();
        };
    }

    default boolean hasKillMessageV2Color(KillMessageV2Color color) {
        // A colour with a null or empty permission is open to everyone. Otherwise either the
        // colour's own permission or the catch-all colour permission unlocks it.
        if (color.getPermission() == null || color.getPermission().equals("")) return true;
        return hasPermission(color.getPermission()) || hasPermission("grizzly.killmessages.color.all");
    }

    default KillMessageV2Color getPrimaryKillMessageV2Color() {
        // Reading a colour creates the data on demand, so a new member gets the server-type
        // default rather than a missing record.
        if (getKillmessageV2MemberData() == null) setKillmessageV2MemberData(new KillmessageV2MemberData());
        return getKillmessageV2MemberData().getPrimaryColor();
    }

    default void setPrimaryKillMessageV2Color(KillMessageV2Color color) {
        if (getKillmessageV2MemberData() == null) setKillmessageV2MemberData(new KillmessageV2MemberData());
        getKillmessageV2MemberData().setPrimaryColor(color);
    }

    default KillMessageV2Color getSecondaryKillMessageV2Color() {
        if (getKillmessageV2MemberData() == null) setKillmessageV2MemberData(new KillmessageV2MemberData());
        return getKillmessageV2MemberData().getSecondaryColor();
    }

    default void setSecondaryKillMessageV2Color(KillMessageV2Color color) {
        if (getKillmessageV2MemberData() == null) setKillmessageV2MemberData(new KillmessageV2MemberData());
        getKillmessageV2MemberData().setSecondaryColor(color);
    }

    default boolean hasKillMessageV2Unlocked(KillMessageV2 message) {
        if (message.getPermission() == null || message.getPermission().equals("")) return true;
        return hasPermission(message.getPermission()) || hasPermission("grizzly.killmessages.all");
    }

    /**
     * Resolves an identifier to a loaded message. Returns null when the module is absent or
     * disabled, or when no message has that identifier.
     */
    default KillMessageV2 loadSelectedKillMessageV2(String selected) {
        KillmessageV2Module module = Core.getModuleManager().get(KillmessageV2Module.class);
        if (module != null && module.isEnabled()) {
            return module.getKillmessageHandler().getByName(selected);
        }
        return null;
    }

    /**
     * Produces the JSON string; deserializeKillMessageV2MemberData parses it back.
     */
    default String serializeKillMessageV2MemberData() {
        if (getKillmessageV2MemberData() == null) return null;
        return GsonProvider.toString(getKillmessageV2MemberData().serialize());
    }

    default KillmessageV2MemberData deserializeKillMessageV2MemberData(String s) {
        // Null, empty and the text "null" all give fresh default data, which matches
        // serializeKillMessageV2MemberData returning null when no data exists. A parse or lookup
        // failure is printed and also yields defaults, so a bad stored value does not stop
        // loading.
        if (s == null || s.isEmpty() || s.equals("null")) return new KillmessageV2MemberData();
        else {
            try {
                return KillmessageV2MemberData.deserialize(GsonProvider.readElement(s));
            } catch (Exception e) {
                e.printStackTrace();
                return new KillmessageV2MemberData();
            }
        }
    }
}
