/*
 * Holds the deliveries module's config values in fields, with Lombok's @Data generating the
 * getters and setters. Nothing is read at construction, so load must run once the module's config
 * is available. Calling it again replaces every field and rebuilds both maps from the current
 * file.
 */
package net.syneren.common.modules.modules.deliveries.config;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import lombok.Data;
import net.syneren.common.modules.modules.deliveries.DeliveriesModule;
import net.syneren.common.utils.Util;

@Data
public class DeliveriesModuleSettings {

    private final DeliveriesModule module;

    private String menuTitle;

    private String claimReady;
    private String claimOneTime;
    private String claimNotReady;

    private String statusReady;
    private String statusOneTime;
    private String statusNotReady;

    private String requirementLore;
    private String requirementTitle;

    private List<String> defaultLore;

    /**
     * Both maps are keyed by the entry name under their section, for example no-permission or
     * delivery-success.
     */
    private Map<String, String> messages = Maps.newHashMap();
    private Map<String, String> sounds = Maps.newHashMap();

    public DeliveriesModuleSettings(DeliveriesModule module) {
        this.module = module;
    }

    public void load() {
        // Only the menu title passes a fallback of its own to getString.
        setMenuTitle(module.getConfig().getString("menu.menu-title", "Deliveries"));

        setStatusReady(module.getConfig().getString("menu.placeholders.status.is-ready"));
        setStatusOneTime(module.getConfig().getString("menu.placeholders.status.one-time"));
        setStatusNotReady(module.getConfig().getString("menu.placeholders.status.not-ready"));

        setClaimReady(module.getConfig().getString("menu.placeholders.claim.is-ready"));
        setClaimOneTime(module.getConfig().getString("menu.placeholders.claim.one-time"));
        setClaimNotReady(module.getConfig().getString("menu.placeholders.claim.not-ready"));

        setRequirementLore(module.getConfig().getString("menu.placeholders.requirement.req-line"));
        setRequirementTitle(module.getConfig().getString("menu.placeholders.requirement.title"));
        setDefaultLore(module.getConfig().getStringList("menu.delivery-lore"));

        // Clearing first means keys removed from the file disappear on the next load instead of
        // lingering.
        getMessages().clear();
        if (module.getConfig().contains("messages")) {
            for (String key : module.getConfig().getConfigurationSection("messages").getKeys(false))
                getMessages().put(key, Util.color(module.getConfig().getString("messages." + key)));
        }

        getSounds().clear();
        if (module.getConfig().contains("sounds")) {
            for (String key : module.getConfig().getConfigurationSection("sounds").getKeys(false))
                getSounds().put(key, module.getConfig().getString("sounds." + key).toUpperCase());
        }
    }
}
