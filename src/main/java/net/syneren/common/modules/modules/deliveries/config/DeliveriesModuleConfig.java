/*
 * Supplies default values for the deliveries module's config file in four top-level sections: menu
 * text, player messages, sound names and one example delivery. Each section is checked on its own.
 * Its defaults are added only when the file has no key of that name, so a file that already has
 * the section keeps just what it holds there.
 */
package net.syneren.common.modules.modules.deliveries.config;

import java.util.Arrays;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.deliveries.DeliveriesModule;

import org.bukkit.configuration.file.FileConfiguration;

public class DeliveriesModuleConfig extends ModuleConfig {

    public DeliveriesModuleConfig(DeliveriesModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        if (!file.contains("menu")) {
            file.addDefault("menu.menu-title", "Deliveries");

            file.addDefault("menu.placeholders.status.not-ready", "&7Ready in &r{next_claim}");
            file.addDefault("menu.placeholders.status.is-ready", "&aAvailable");
            file.addDefault("menu.placeholders.status.one-time", "&cPicked up");

            file.addDefault("menu.placeholders.claim.is-ready", "&a► Click to pick up this delivery");
            file.addDefault("menu.placeholders.claim.not-ready", "&c► You can not pick up this delivery yet");
            file.addDefault("menu.placeholders.claim.one-time", "&c► You already picked up this delivery");

            file.addDefault("menu.placeholders.requirement.title", "&7Requires:");
            file.addDefault("menu.placeholders.requirement.req-line", " &b◆ &7{requirement}");

            // Default lore for each delivery entry; the {status} and {claim} tokens share their
            // names with the status and claim placeholder groups above.
            file.addDefault("menu.delivery-lore", Arrays.asList("", " &b◆ &7Status: &r{status}", "", "{claim}"));
        }

        if (!file.contains("messages")) {
            file.addDefault("messages.no-permission", "&c► You are not allowed to pick up this delivery.");
            file.addDefault("messages.no-requirement", "&c► You do not meet the requirements to pick up this delivery.");
            file.addDefault("messages.delivery-once", "&c► You can only claim this delivery once.");
            file.addDefault("messages.delivery-delivery-cooldown", "&c► You can not pick up this delivery yet.");
        }

        if (!file.contains("sounds")) {
            // Sound names are stored as plain strings; DeliveriesModuleSettings upper-cases them
            // when loading, so lower-case names in the file load the same.
            file.addDefault("sounds.delivery-fail", "ENDERMAN_TELEPORT");
            file.addDefault("sounds.delivery-success", "ORB_PICKUP");
        }

        if (!file.contains("deliveries")) {
            file.addDefault("deliveries.example.name", "Fancy Apple");
            file.addDefault("deliveries.example.type", "TIMED");
            // The example lore promises a claim every minute, which fits 60000 read as
            // milliseconds.
            file.addDefault("deliveries.example.cooldown", 60000L);

            file.addDefault("deliveries.example.item.material", "GOLDEN_APPLE");
            file.addDefault("deliveries.example.item.name", "&c&lFancy Apple");
            file.addDefault("deliveries.example.item.amount", 1);
            file.addDefault("deliveries.example.item.lore", Arrays.asList("&7Claim this apple every minute", "&7to stay healthy"));


            // Each reward line starts with a bracketed action tag, and {player} appears as a token
            // in the command text.
            file.addDefault("deliveries.example.rewards", Arrays.asList(
                    "[ConsoleCommand] give {player} 322:1 1 name:&c&lFancy_Apple lore:&7Very_yummy!",
                    "[Message] &6We are happy that you are staying healthy!"
            ));
        }
    }
}
