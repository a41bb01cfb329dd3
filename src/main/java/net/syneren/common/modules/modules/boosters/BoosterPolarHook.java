/*
 * Sends each local booster activation to the other servers over Polar and applies the activations
 * they send. onBoosterActivate puts the serialized active booster and the member's display name on
 * the BOOSTER_ACTIVATE channel. register listens on that channel, drops boosters that fail to
 * deserialize or have expired, then on the main server thread adds them to the module's active
 * list and runs their sync activation with the sender's display name.
 */
package net.syneren.common.modules.modules.boosters;

import com.google.gson.JsonObject;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.boosters.events.BoosterActivateEvent;
import net.syneren.common.modules.modules.boosters.objects.ActiveBooster;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * Shares activated boosters with the other servers of this server's name over Polar, and
 * registers and announces the ones they activate.
 */
public class BoosterPolarHook implements Listener {

    public static final String BOOSTER_ACTIVATE = "BOOSTER_ACTIVATE";

    public void register(BoostersManager module) {
        Core.getPolar().registerSyncListener(BOOSTER_ACTIVATE, message -> {
            JsonObject object = message.getData().getAsJsonObject();
            ActiveBooster activeBooster = ActiveBooster.deserialize(object.get("booster"));
            // Null or expired boosters are dropped before any scheduling.
            if (activeBooster == null || activeBooster.isExpired()) return;

            // The active list and activation are touched on the main thread, not on the thread
            // that received the message.
            Core.getScheduler().runTask(() -> {
                module.getActiveBoosters().add(activeBooster);
                activeBooster.getBooster().activateFromSync(module, activeBooster, object.get("displayname").getAsString());
            });
        });
        // Registering this listener is what makes local activations get sent.
        module.registerListener(this);
    }

    @EventHandler
    public void onBoosterActivate(BoosterActivateEvent e) {
        JsonObject object = new JsonObject();
        object.add("booster", e.getActiveBooster().serialize());
        object.addProperty("displayname", e.getMember().getDisplayName(true));

        Core.getPolar().sendSyncMessage(BOOSTER_ACTIVATE, object);
    }
}
