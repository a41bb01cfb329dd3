/*
 * Holds one member's kill message choices, a selected message and primary and secondary colours,
 * and converts them to and from JSON by identifier. The constructor fills in server-type default
 * colours and the handler's default message. deserialize starts from those defaults and overwrites
 * each field found in the JSON by looking up its identifier in the handler. serialize writes only
 * identifiers, so the handler must be loaded before deserialize for saved choices to resolve.
 */
package net.syneren.common.modules.modules.killmessagev2;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.killmessagev2.cosmetic.KillMessageV2;
import net.syneren.common.modules.modules.killmessagev2.cosmetic.KillMessageV2Color;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class KillmessageV2MemberData implements GsonSerializable {
    /**
     * Shared default colour objects. deserialize compares against them by identity, so they must
     * stay the same instances.
     */
    private static KillMessageV2Color DEFAULT_JARTEX_PRIMARY = new KillMessageV2Color("jartex_primary", "&f", "", "Primary Jartex", null);
    private static KillMessageV2Color DEFAULT_JARTEX_SECONDARY = new KillMessageV2Color("jartex_secondary", "&7", "", "Secondary Jartex", null);
    private static KillMessageV2Color DEFAULT_PIKA_PRIMARY = new KillMessageV2Color("pika_primary", "&f", "", "Primary Pika", null);
    private static KillMessageV2Color DEFAULT_PIKA_SECONDARY = new KillMessageV2Color("pika_secondary", "&7", "", "Secondary Pika", null);
    private KillMessageV2Color primaryColor;
    private KillMessageV2Color secondaryColor;
    private KillMessageV2 selectedKillmessage;

    /**
     * On a server type other than JARTEX or PIKA, both colours stay null. The selected message is
     * the handler's default, which is null when no message is flagged isDefault or when the module
     * is missing or disabled.
     */
    public KillmessageV2MemberData() {
        if (Core.getType() == ServerType.JARTEX) {
            this.primaryColor = DEFAULT_JARTEX_PRIMARY;
            this.secondaryColor = DEFAULT_JARTEX_SECONDARY;
        } else if (Core.getType() == ServerType.PIKA) {
            this.primaryColor = DEFAULT_PIKA_PRIMARY;
            this.secondaryColor = DEFAULT_PIKA_SECONDARY;
        }

        KillmessageV2Module module = Core.getModuleManager().get(KillmessageV2Module.class);
        if (module != null && module.isEnabled()) setSelectedKillmessage(module.getKillmessageHandler().getDefaultKillMessage());
    }

    public static KillmessageV2MemberData deserialize(JsonElement element) {
        // A non-object element throws IllegalArgumentException, which the member interface's
        // deserialize catches before falling back to defaults.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        KillmessageV2MemberData data = new KillmessageV2MemberData();
        KillmessageV2Module module = Core.getModuleManager().get(KillmessageV2Module.class);
        // With the module missing or disabled, the stored values are ignored and the constructor
        // defaults are returned.
        if (module == null || !module.isEnabled()) return data;

        if (object.has("selected")) {
            String selected = object.get("selected").getAsString();
            // An identifier that no longer exists yields null here, which clears the default set
            // by the constructor; the listener then falls back to the handler default.
            KillMessageV2 message = module.getKillmessageHandler().getByName(selected);
            data.setSelectedKillmessage(message);
        }
        if (object.has("primaryColor")) {
            KillMessageV2Color color = module.getKillmessageHandler().getByColorName(object.get("primaryColor").getAsString());

            // An unknown colour id falls back to the JARTEX default on JARTEX servers and to the
            // PIKA default on every other type. Example: a saved colour later removed from
            // color-type resolves to null and is replaced by the primary default.
            if (color == null) {
                data.setPrimaryColor(Core.getInstance().getServerType() == ServerType.JARTEX ? DEFAULT_JARTEX_PRIMARY : DEFAULT_PIKA_PRIMARY);
            } else {
                data.setPrimaryColor(color);
            }
        }
        if (object.has("secondaryColor")) {
            KillMessageV2Color color = module.getKillmessageHandler().getByColorName(object.get("secondaryColor").getAsString());

            if (color == null) {
                data.setSecondaryColor(Core.getInstance().getServerType() == ServerType.JARTEX ? DEFAULT_JARTEX_SECONDARY : DEFAULT_PIKA_SECONDARY);
            } else {
                data.setSecondaryColor(color);
            }
        }

        // a secondary default stored as primary colour is replaced by the matching primary default
        if (data.getPrimaryColor() == DEFAULT_JARTEX_SECONDARY) data.setPrimaryColor(DEFAULT_JARTEX_PRIMARY);
        if (data.getPrimaryColor() == DEFAULT_PIKA_SECONDARY) data.setPrimaryColor(DEFAULT_PIKA_PRIMARY);

        return data;
    }

    @Override
    public @Nonnull
    JsonElement serialize() {
        JsonBuilder.JsonObjectBuilder killMessageData = JsonBuilder.object();
        // Null fields are omitted, and deserialize then keeps its constructor default for them.
        if (selectedKillmessage != null) {
            killMessageData.add("selected", selectedKillmessage.getIdentifiableName());
        }
        if (primaryColor != null) {
            killMessageData.add("primaryColor", primaryColor.getIdentifiableName());
        }
        if (secondaryColor != null) killMessageData.add("secondaryColor", secondaryColor.getIdentifiableName());
        return killMessageData.build();
    }

    public KillMessageV2Color getPrimaryColor() {
        return primaryColor;
    }

    public KillMessageV2Color getSecondaryColor() {
        return secondaryColor;
    }

    public KillMessageV2 getSelectedKillmessage() {
        return selectedKillmessage;
    }

    public void setPrimaryColor(KillMessageV2Color primaryColor) {
        this.primaryColor = primaryColor;
    }

    public void setSecondaryColor(KillMessageV2Color secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    public void setSelectedKillmessage(KillMessageV2 selectedKillmessage) {
        this.selectedKillmessage = selectedKillmessage;
    }
}
