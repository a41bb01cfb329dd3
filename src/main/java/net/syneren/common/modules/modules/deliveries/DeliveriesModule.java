/*
 * Runs the deliveries module. It keeps a set of Delivery objects that holds both code-registered
 * deliveries and ones read from the "deliveries" section of the config. Enabling creates the
 * settings, registers the commands, then loads settings and rebuilds the config deliveries. A
 * config reload repeats the load and rebuild. Messages and sounds are looked up by key in the
 * settings, and nothing is sent when a key is absent.
 */
package net.syneren.common.modules.modules.deliveries;

import com.google.common.collect.Sets;

import java.util.Collection;
import java.util.Set;

import net.syneren.common.core.item.ItemModule;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.deliveries.command.DeliveriesCommand;
import net.syneren.common.modules.modules.deliveries.command.DeliveriesModuleCommand;
import net.syneren.common.modules.modules.deliveries.config.DeliveriesModuleConfig;
import net.syneren.common.modules.modules.deliveries.config.DeliveriesModuleSettings;
import net.syneren.common.modules.modules.deliveries.delivery.DeliveryMenu;
import net.syneren.common.modules.modules.deliveries.delivery.type.ConfigDelivery;
import net.syneren.common.modules.modules.deliveries.delivery.type.Delivery;
import net.syneren.common.modules.modules.deliveries.user.DeliveryMember;
import net.syneren.common.utils.logging.Logger;

public class DeliveriesModule extends CommonModule implements ItemModule<Delivery> {

    /**
     * Static flag shared by all instances; it is true from the end of onEnable until onDisable.
     */
    public static boolean ENABLED;

    /**
     * A HashSet, so iteration order, and with it the result of the lookup methods below, is not
     * fixed.
     */
    private final Set<Delivery> deliveries = Sets.newHashSet();
    private DeliveriesModuleSettings settings;


    @Override
    public DeliveriesModuleConfig setupConfig() {
        return new DeliveriesModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // Settings must exist before the commands and the load below, since getSettings returns
        // this field and is null until then.
        settings = new DeliveriesModuleSettings(this);

        registerCommand(new DeliveriesModuleCommand(this));
        registerCommand(new DeliveriesCommand(this));

        getSettings().load();
        refreshDeliveries();

        ENABLED = true;
        log("enabled");
    }

    @Override
    public void loadConfig() {
        // The config is reloaded first so the settings and deliveries read the new values.
        super.loadConfig();
        getSettings().load();
        refreshDeliveries();
    }

    public void msg(Member member, String key) {
        // A missing key and an empty message both result in nothing being sent.
        String msg = getSettings().getMessages().getOrDefault(key, "");
        if (msg.isEmpty()) {
            return;
        }
        member.msg(msg);
    }

    public void sound(Member member, String key) {
        // Any exception from the lookup or from playing the sound is swallowed, so a bad sound
        // name fails silently.
        try {
            String sound = getSettings().getSounds().getOrDefault(key, null);
            if (sound != null) {
                member.playSound(sound);
            }
        } catch (Exception ignored) {
        }
    }

    private void refreshDeliveries() {
        // Only config-built deliveries are cleared. Deliveries registered from code survive
        // reloads, and the config ones are rebuilt from the current sections.
        deliveries.removeIf(d -> d instanceof ConfigDelivery);
        if (getConfig().contains("deliveries")) {
            for (String key : getConfig().getConfigurationSection("deliveries").getKeys(false)) {
                ConfigDelivery configDelivery = new ConfigDelivery(key, getConfig().getConfigurationSection("deliveries." + key));
                registerDelivery(configDelivery);
            }
        }
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    /**
     * Linear scan that returns null when no internal name matches. Names are compared
     * case-sensitively.
     */
    public Delivery getDelivery(String internalName) {
        for (Delivery delivery : deliveries) {
            if (delivery.getInternalName().equals(internalName)) {
                return delivery;
            }
        }
        return null;
    }

    /**
     * Returns the first delivery that is an instance of the class, subclasses included. With
     * several matches, which one is returned depends on set order.
     */
    public <T extends Delivery> T getDelivery(Class<T> clazz) {
        for (Delivery delivery : deliveries) {
            if (clazz.isInstance(delivery)) {
                return clazz.cast(delivery);
            }
        }
        return null;
    }

    /**
     * Logs once for each argument, even when the set already holds an equal delivery.
     */
    public void registerDelivery(Delivery... delivery) {
        for (Delivery d : delivery) {
            deliveries.add(d);
            Logger.aqua("[Deliveries] Registered " + d.getInternalName() + " with type " + d.getDeliveryType());
        }
    }

    @Override
    public Collection<Delivery> getItems() {
        // Returns the live set itself, so callers see later changes and can modify it.
        return deliveries;
    }

    @Override
    public String getItemType() {
        return "delivery";
    }

    public void openDeliveryMenu(DeliveryMember deliveryMember) {
        new DeliveryMenu(this).open(deliveryMember);
    }

    public Set<Delivery> getDeliveries() {
        return deliveries;
    }

    public DeliveriesModuleSettings getSettings() {
        return settings;
    }
}
