/*
 * Writes default entries for the skills config: an enabled flag for each legacy skill, an icon for
 * each skill that has an active part, and the GUI items (a back button and three level panes). It
 * then turns on copyDefaults, saves and reloads, so the defaults land in the file.
 */
package net.syneren.common.modules.modules.skills;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.Color;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;

public class SkillsModuleConfig extends ModuleConfig {

    public SkillsModuleConfig(Module module) {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // Only when the skills section is missing entirely does every legacy skill get enabled set
        // to false. This key is built from the skill's string form, while the loop below uses
        // name().
        if(!file.contains("skills")) {
            for (LegacyTypedSkill skill : LegacyTypedSkill.CACHE) {
                file.addDefault("skills." + skill + ".enabled", false);
            }
        }

        for(LegacyTypedSkill skill : LegacyTypedSkill.CACHE) {
            try {
                // Skills without an active part get no default icon. A skill that lacks an icon
                // gets the icon default and also enabled set to false.
                if(skill.getActiveSkill() == null) continue;

                if(!file.contains("skills." + skill.name() + ".icon")) {
                    addItemToFile("skills." + skill.name() + ".icon", new ItemBuilder(skill.getActiveSkill().getIcon().toItemStack().clone()).toConfigItem());
                    file.addDefault("skills." + skill.name() + ".enabled", false);
                }
            } catch (Throwable t) {
                Module module = getModule();

                if(module != null)
                    module.error("Unable to add default config item: " + skill + ". Error: " + t.getMessage());
            }
        }

        // The four GUI items are written only when the whole items section is missing. A section
        // that exists but has only some of the items is left as it is.
        if(!file.contains("items")) {
            addItemToFile("items.back", new ItemBuilder(XMaterial.BARRIER).setName("&c&lClick here&c to go back").toConfigItem());
            addItemToFile("items.level-next", getLevelPane(Color.YELLOW).toConfigItem());
            addItemToFile("items.level-unlocked", getLevelPane(Color.LIME).toConfigItem());
            addItemToFile("items.level-locked", getLevelPane(Color.RED).toConfigItem());
        }

        file.options().copyDefaults(true);
        saveConfig();
        reloadConfig();
    }

    /**
     * Builds a stained glass pane of the given colour with a level title and an information lore.
     * The brace tokens in the lore are written into the config item as they are, without being
     * filled in here.
     */
    private ItemBuilder getLevelPane(Color color) {
        ItemBuilder builder = new ItemBuilder(color.getStainedGlassPane());

        builder.setName("&6&lLevel {level}");
        builder.addLoreLines(
                "",
                "&7Information:",
                " &8▪ &7Experience needed: &a{exp_needed}",
                " &8▪ &7Total experience needed: &a{total_exp_needed",
                "",
                "&7Level up progress:",
                " {progress_bar}"
        );

        return builder;
    }
}
