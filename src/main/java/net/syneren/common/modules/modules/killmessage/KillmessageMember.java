/*
 * Adds kill-message state to a member through default methods over one nullable
 * KillmessageMemberData holder. The colour getters and setters and setSelectedKillMessage create
 * fresh data before using it, whereas getSelectedKillMessage returns null when none exists. Unlock
 * checks treat a null or empty permission as open to all and otherwise accept the specific node or
 * a wildcard node. The JSON pair turns the holder into a stored string and back.
 */
package net.syneren.common.modules.modules.killmessage;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillColorType;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessage;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessageColor;
import net.syneren.common.utils.gson.GsonProvider;

public interface KillmessageMember extends Member {

    @Nullable
    KillmessageMemberData getKillmessageMemberData();

    void setKillmessageMemberData(@Nullable KillmessageMemberData data);

    /**
     * Unlike the colour getters, this does not create data when none exists.
     */
    @Nullable
    default KillMessage getSelectedKillMessage() {
        if (getKillmessageMemberData() == null)
            return null;
        return getKillmessageMemberData().getSelectedKillmessage();
    }

    default void setSelectedKillMessage(KillMessage killMessage) {
        if (getKillmessageMemberData() == null) {
            setKillmessageMemberData(new KillmessageMemberData());
        }
        getKillmessageMemberData().setSelectedKillmessage(killMessage);
    }

    /**
     * Any other constant leaves both colours unchanged.
     */
    default void setColor(KillColorType colorType, KillMessageColor color) {
        switch (colorType) {
            case PRIMARY_COLOR:
                setPrimaryColor(color);
                break;
            case SECONDARY_COLOR:
                setSecondaryColor(color);
                break;
        }
    }

    /**
     * Every type except SECONDARY_COLOR, PRIMARY_COLOR included, yields the primary colour.
     */
    default KillMessageColor getColor(KillColorType type) {
        switch (type) {
            case SECONDARY_COLOR:
                return getSecondaryColor();
            case PRIMARY_COLOR:
            default:
                return getPrimaryColor();
        }
    }

    /**
     * A null or empty permission unlocks for everyone; otherwise the specific node or
     * "grizzly.killmessages.color.all" is enough.
     */
    default boolean hasKillMessageColor(KillMessageColor color) {
        if (color.getPermission() == null || color.getPermission().equals("")) {
            return true;
        }
        return this.hasPermission(color.getPermission()) || this.hasPermission("grizzly.killmessages.color.all");
    }

    /**
     * On first use the fresh data supplies the server type's default colour.
     */
    default KillMessageColor getPrimaryColor() {
        if (getKillmessageMemberData() == null) {
            setKillmessageMemberData(new KillmessageMemberData());
        }
        return getKillmessageMemberData().getPrimaryColor();
    }

    default void setPrimaryColor(KillMessageColor color) {
        if (getKillmessageMemberData() == null) {
            setKillmessageMemberData(new KillmessageMemberData());
        }
        getKillmessageMemberData().setPrimaryColor(color);
    }

    default KillMessageColor getSecondaryColor() {
        if (getKillmessageMemberData() == null) {
            setKillmessageMemberData(new KillmessageMemberData());
        }
        return getKillmessageMemberData().getSecondaryColor();
    }

    default void setSecondaryColor(KillMessageColor color) {
        if (getKillmessageMemberData() == null) {
            setKillmessageMemberData(new KillmessageMemberData());
        }
        getKillmessageMemberData().setSecondaryColor(color);
    }

    /**
     * Same rule as colours, with "grizzly.killmessages.all" as the wildcard node.
     */
    default boolean hasMessageUnlocked(KillMessage message) {
        if (message.getPermission() == null || message.getPermission().equals("")) {
            return true;
        }
        return this.hasPermission(message.getPermission()) || this.hasPermission("grizzly.killmessages.all");
    }

    /**
     * Null when the module is missing or disabled, or when no message has that identifier.
     */
    default KillMessage loadSelectedMessage(String selected) {
        KillmessageModule module = Core.getModuleManager().get(KillmessageModule.class);
        if (module == null || !module.isEnabled()) {
            return null;
        }

        return module.getKillmessageHandler().getByName(selected);
    }

    /**
     * Writes the data to a JSON string, or null when there is no data.
     */
    default String serializeKillMessagesMemberData() {
        if (getKillmessageMemberData() == null) {
            return null;
        }
        return GsonProvider.toString(getKillmessageMemberData().serialize());
    }

    /**
     * Reads the data; null, empty, the text "null" and any parse failure all give fresh
     * defaults.
     */
    default KillmessageMemberData deserializeKillMessagesMemberData(@Nullable String s) {
        if (s == null || s.isEmpty() || s.equals("null")) {
            return new KillmessageMemberData();
        }

        try {
            // A JSON value that is not an object fails the precondition in deserialize and ends in
            // the catch, giving defaults after a printed stack trace.
            return KillmessageMemberData.deserialize(GsonProvider.readElement(s));
        } catch (Exception e) {
            e.printStackTrace();
            return new KillmessageMemberData();
        }
    }
}
