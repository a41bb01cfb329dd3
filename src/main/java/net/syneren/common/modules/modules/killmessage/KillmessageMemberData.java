/*
 * Stores one member's primary colour, secondary colour and selected message, and converts them to
 * and from JSON by identifier. Construction seeds colour defaults by server type and, when the
 * module is enabled, the handler's default message. serialize writes only non-null fields;
 * deserialize starts from a newly constructed instance and replaces each stored field by looking
 * its identifier up in the handler, with built-in colours for unknown colour names. The closing
 * checks compare by reference against the shared static defaults.
 */
package net.syneren.common.modules.modules.killmessage;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessage;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessageColor;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class KillmessageMemberData implements GsonSerializable {

    /**
     * Shared instances; the checks at the end of deserialize compare by reference, so these exact
     * objects must be the ones assigned.
     */
    private static KillMessageColor DEFAULT_JARTEX_PRIMARY = new KillMessageColor(
            "jartex_primary",
            "&f",
            "",
            "Primary Jartex",
            null
    );

    private static KillMessageColor DEFAULT_JARTEX_SECONDARY = new KillMessageColor(
            "jartex_secondary",
            "&7",
            "",
            "Secondary Jartex",
            null
    );

    private static KillMessageColor DEFAULT_PIKA_PRIMARY = new KillMessageColor(
            "pika_primary",
            "&f",
            "",
            "Primary Pika",
            null
    );

    private static KillMessageColor DEFAULT_PIKA_SECONDARY = new KillMessageColor(
            "pika_secondary",
            "&7",
            "",
            "Secondary Pika",
            null
    );


    private KillMessageColor primaryColor;
    private KillMessageColor secondaryColor;
    private KillMessage selectedKillmessage;

    /**
     * Other server types leave both colours null, and a missing or disabled module leaves the
     * message null.
     */
    public KillmessageMemberData() {
        if (Core.getType() == ServerType.JARTEX) {
            this.primaryColor = DEFAULT_JARTEX_PRIMARY;
            this.secondaryColor = DEFAULT_JARTEX_SECONDARY;
        } else if (Core.getType() == ServerType.PIKA) {
            this.primaryColor = DEFAULT_PIKA_PRIMARY;
            this.secondaryColor = DEFAULT_PIKA_SECONDARY;
        }
        KillmessageModule module = Core.getModuleManager().get(KillmessageModule.class);
        if (module == null || !module.isEnabled()) {
            return;
        }

        // The handler's default may itself be null.
        setSelectedKillmessage(module.getKillmessageHandler().getDefaultKillMessage());
    }

    public static KillmessageMemberData deserialize(JsonElement element) {
        // A non-object element throws IllegalArgumentException here.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        KillmessageMemberData data = new KillmessageMemberData();
        KillmessageModule module = Core.getModuleManager().get(KillmessageModule.class);
        // With the module off, stored fields are ignored and the constructor defaults come back.
        if (module == null || !module.isEnabled()) {
            return data;
        }
        if (object.has("selected")) {
            String selected = object.get("selected").getAsString();
            // An unknown name gives null, which replaces the default message set by the
            // constructor.
            KillMessage message = module.getKillmessageHandler().getByName(selected);
            data.setSelectedKillmessage(message);
        }
        if (object.has("primaryColor")) {
            KillMessageColor color = module.getKillmessageHandler().getByColorName(object.get("primaryColor").getAsString());
            if (color == null) {
                // Any server type other than JARTEX falls back to the Pika default.
                data.setPrimaryColor(Core.getInstance().getServerType() == ServerType.JARTEX ? DEFAULT_JARTEX_PRIMARY : DEFAULT_PIKA_PRIMARY);
            } else {
                data.setPrimaryColor(color);
            }
        }
        if (object.has("secondaryColor")) {
            KillMessageColor color = module.getKillmessageHandler().getByColorName(object.get("secondaryColor").getAsString());
            if (color == null) {
                data.setSecondaryColor(Core.getInstance().getServerType() == ServerType.JARTEX ? DEFAULT_JARTEX_SECONDARY : DEFAULT_PIKA_SECONDARY);
            } else {
                data.setSecondaryColor(color);
            }
        }

        // If the primary slot holds a secondary default object, it is replaced by the matching
        // primary default.
        if (data.getPrimaryColor() == DEFAULT_JARTEX_SECONDARY) {
            data.setPrimaryColor(DEFAULT_JARTEX_PRIMARY);
        }

        if (data.getPrimaryColor() == DEFAULT_PIKA_SECONDARY) {
            data.setPrimaryColor(DEFAULT_PIKA_PRIMARY);
        }
        return data;
    }


    @Nonnull
    @Override
    public JsonElement serialize() {
        // Null fields are left out rather than written, so on reading back those fields keep the
        // constructor defaults, e.g. no "selected" key keeps the handler's default message.
        JsonBuilder.JsonObjectBuilder killMessageData = JsonBuilder.object();
        if (this.selectedKillmessage != null) {
            killMessageData.add("selected", this.selectedKillmessage.getIdentifiableName());
        }
        if (this.primaryColor != null) {
            killMessageData.add("primaryColor", this.primaryColor.getIdentifiableName());
        }
        if (this.secondaryColor != null) {
            killMessageData.add("secondaryColor", this.secondaryColor.getIdentifiableName());
        }
        return killMessageData.build();
    }

    public KillMessageColor getPrimaryColor() {
        return primaryColor;
    }

    public KillMessageColor getSecondaryColor() {
        return secondaryColor;
    }

    public KillMessage getSelectedKillmessage() {
        return selectedKillmessage;
    }

    public void setPrimaryColor(KillMessageColor primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(KillMessageColor secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setSelectedKillmessage(KillMessage selectedKillmessage) {
        this.selectedKillmessage = selectedKillmessage;
    }

}
