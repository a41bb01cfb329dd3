/*
 * Holds one member's setting values keyed by Setting, plus a separate fpsBoost flag that is not
 * part of the JSON. It converts the map to and from a JSON array of objects, each with an internal
 * name and a value. On read, each name is resolved through the settings manager. A name with no
 * registered setting becomes a placeholder, so its value survives the next serialize.
 */
package net.syneren.common.member.settings;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import javax.annotation.Nonnull;

import net.syneren.common.Core;
import net.syneren.common.core.NameableManager;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class SettingMemberData implements GsonSerializable {

    /**
     * Resolved once, when this class is first loaded, and never refreshed.
     */
    public static NameableManager<Setting> settingNameableManager = Core.getModuleManager().getNameableManager(SettingsManager.class);

    private Map<Setting, Boolean> settings = Maps.newHashMap();
    /**
     * The FPS Boost setting's value; it is kept apart from the stored settings.
     */
    private boolean fpsBoost;

    public static SettingMemberData deserialize(JsonElement elm) {
        // Anything but a JSON array throws IllegalArgumentException, which SettingMember catches
        // before trying the legacy format. An element lacking an object shape or a setting or
        // value key also throws.
        Preconditions.checkArgument(elm.isJsonArray());
        JsonArray array = elm.getAsJsonArray();

        SettingMemberData data = new SettingMemberData();
        Map<Setting, Boolean> settings = data.getSettings();

        for (JsonElement settingElement : array) {
            JsonObject settingObject = settingElement.getAsJsonObject();
            String internalSettingName = settingObject.get("setting").getAsString(); //The internal name of the setting saved that we will check if it exists
            Setting setting = settingNameableManager.getNameableByName(internalSettingName); //Gets the setting with the internal name
            // The lookup ignores case and accepts aliases. The placeholder takes equals and
            // hashCode from Setting, which use only the internal name, so it equals a registered
            // setting with that same name.
            if(setting == null){
                setting = new Setting() { //Create a placeholder setting to hold its place until it is created
                    @Override
                    public Integer getId() {
                        return null; //Deprecated
                    }

                    @Override
                    public String getInternalName() {
                        return internalSettingName;
                    }

                    @Override
                    public String getName() {
                        return null;
                    }

                    @Override
                    public String[] getDescription() {
                        return new String[0];
                    }
                };
            }
            // A later entry with the same name replaces an earlier one, because both keys are
            // equal.
            boolean value = settingObject.get("value").getAsBoolean();
            settings.put(setting, value);
        }

        return data;
    }

    /**
     * [
     * {
     * "setting": "INTERNAL_NAME",
     * "value": true or false
     * },
     * {
     * "setting": "INTERNAL_NAME 2",
     * "value": true or false
     * }
     * ]
     * @return JsonElement
     */
    @Nonnull
    @Override
    public JsonElement serialize() {
        // Entries follow HashMap iteration order, which can differ between saves. Placeholders are
        // written back under their stored names.
        JsonBuilder.JsonArrayBuilder settingsArray = JsonBuilder.array();
        for (Map.Entry<Setting, Boolean> entry : settings.entrySet()) {
            JsonBuilder.JsonObjectBuilder settingObject = JsonBuilder.object();
            Setting setting = entry.getKey();
            boolean value = entry.getValue();
            settingObject.add("setting", setting.getInternalName());
            settingObject.add("value", Boolean.valueOf(value));
            settingsArray.add(settingObject.build());
        }
        return settingsArray.build();
    }

    /**
     * Returns the live map, which SettingMember writes into directly.
     */
    public Map<Setting, Boolean> getSettings() {
        return settings;
    }

    /**
     * Stores the given map itself, so later changes by the caller show through.
     */
    public void setSettings(Map<Setting, Boolean> settings) {
        this.settings = settings;
    }

    public boolean isFpsBoost() {
        return fpsBoost;
    }

    public void setFpsBoost(boolean fpsBoost) {
        this.fpsBoost = fpsBoost;
    }
}
