/*
 * Writes the module's default config: the net item template and the chat messages that
 * SafarinetListener sends through the settings. The "{mob_type}", "{uses}" and "{use_lore}"
 * placeholders in the template are filled by SafarinetModule.getItem.
 */
package net.syneren.common.modules.modules.safarinet;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class SafarinetConfig extends ModuleConfig {
    public SafarinetConfig(SafarinetModule module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // The default item is written only when the "safarinets" section is absent, so an edited
        // item in an existing file is left as it is.
        if (!file.contains("safarinets")) {
            // The snowball material is looked up by the name "SNOWBALL" on 1.16 and newer. Older
            // servers use the SNOW_BALL constant.
            addItemToFile("safarinets.item", new ItemBuilder(NMSVersion.isGreaterEqualThan(NMSVersion.v1_16_R1) ? Material.valueOf("SNOWBALL") : Material.SNOW_BALL)
                    .setName("&6&lSafarinet &7► &7({mob_type})")
                    .addLoreLines("",
                            "&7You can use this safarinet",
                            "&7to capture and transfer mobs",
                            "&7safely.",
                            "",
                            "&6▏ &7Captured Mob: &a{mob_type}",
                            "&6▏ &7Uses left: &a{uses}",
                            "",
                            "{use_lore}")
                    .toConfigItem());
        }

        // These keys must match the names passed to getSettings().sendMessage in
        // SafarinetListener.
        addMessage("used", "&a► Your released the mob from your Safarinet!");
        addMessage("used-fully", "&c► Your Safarinet broke because it has no uses left.");
        addMessage("empty", "&c► There is no mob in your Safarinet.");
        addMessage("not-empty", "&c► There already is a mob inside your Safarinet.");
        addMessage("unstack", "&c► You can only use your Safarinets when they are not stacked.");
        addMessage("invalid", "&c► You can not pick up this mob.");
        addMessage("disallowed", "&c► You can not pick up mobs here.");
        addMessage("cant-use", "&c► You can not use your Safarinet here.");
    }
}
