/*
 * Holds one member's active fairy and unlocked fairy set and converts them to and from a JSON
 * object under the keys "active" and "unlocked". Fairies are stored by identity and turned back
 * into the module's instances through a shared IdentifiableManager.
 */
package net.syneren.common.modules.modules.fairies;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Set;

import javax.annotation.Nonnull;

import net.syneren.common.Core;
import net.syneren.common.core.CoreUtils;
import net.syneren.common.core.IdentifiableManager;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class FairyMemberData implements GsonSerializable {

    /**
     * This is resolved once when the class is first initialized, so Core's module manager must be
     * available by then.
     */
    public static IdentifiableManager<Fairy> fairyIdentifiableManager = Core.getModuleManager().getIdentifiableManager(FairyModule.class);

    private Fairy activeFairy;
    private Set<Fairy> unlockedFairies;

    public FairyMemberData() {
        // Starts with an empty mutable set so unlocking works before any data has been loaded.
        this.unlockedFairies = Sets.newHashSet();
    }

    public static FairyMemberData deserialize(JsonElement element) {
        // Anything other than a JSON object throws IllegalArgumentException.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        FairyMemberData data = new FairyMemberData();
        // A missing or unresolvable active entry leaves the default, no active fairy.
        Fairy activeFairy = CoreUtils.deserializeIdentifiable(object.get("active"), fairyIdentifiableManager);
        if(activeFairy != null) data.setActiveFairy(activeFairy);
        Set<Fairy> unlockedFairies = CoreUtils.deserializeIdentifiablesToSet(object.get("unlocked"), fairyIdentifiableManager);
        // A null result keeps the empty set from the constructor, so the unlocked set is never
        // null after deserializing.
        if(unlockedFairies != null) data.setUnlockedFairies(unlockedFairies);
        return data;
    }

    @Override
    @Nonnull
    public JsonObject serialize() {
        // These keys must match the ones read in deserialize, or saved data would load back empty.
        return JsonBuilder.object()
                          .add("active", CoreUtils.serializeIdentifiable(activeFairy))
                          .add("unlocked", CoreUtils.serializeIdentifiable(unlockedFairies))
                          .build();
    }

    public Fairy getActiveFairy() {
        return activeFairy;
    }

    public Set<Fairy> getUnlockedFairies() {
        return unlockedFairies;
    }

    public void setActiveFairy(Fairy activeFairy) {
        this.activeFairy = activeFairy;
    }

    public void setUnlockedFairies(Set<Fairy> unlockedFairies) {
        this.unlockedFairies = unlockedFairies;
    }
}
