/*
 * Supplies the module's default config: four chat messages, with {target} and {sender}
 * placeholders where used, and the two default items of the organized menu.
 */
package net.syneren.common.modules.modules.maildelivery;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;

public class MailDeliveryModuleConfig extends ModuleConfig {

    public MailDeliveryModuleConfig(MailDeliveryModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        addMessage("delivery-sent", "&6&lDelivery &7► &fYour delivery has been sent to &e{target}&f.");
        addMessage("delivery-joined", "&6&lDelivery &7► &fYou have unclaimed deliveries. View your deliveries in /maildelivery.");
        addMessage("delivery-incoming", "&6&lDelivery &7► &fYou received a delivery from &e{sender}&f. View your deliveries in /maildelivery.");
        addMessage("delivery-incoming-special", "&6&lDelivery &7► ");
        // The menu items are written only when the whole organized-menu section is absent, so
        // admin edits survive restarts; only players and server get defaults, although the
        // settings also read an all entry.
        if(!file.contains("organized-menu")) {
            addItemToFile("organized-menu.players", new ItemBuilder(XMaterial.CHEST.parseItem()).setName("&6&lDeliveries from Players").setSlot(11).toConfigItem());
            addItemToFile("organized-menu.server", new ItemBuilder(XMaterial.ENDER_CHEST.parseItem()).setName("&6&lDeliveries from Server").setSlot(16).toConfigItem());
        }
    }

}
