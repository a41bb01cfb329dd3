/*
 * Supplies the default contents of the classes module's config file. Display texts, sizes and icon
 * definitions are added through addDefault, which in Bukkit registers a fallback value for each
 * key. The two sample classes are written with set, and only when the file has no "classes"
 * section, so a class list the user already has is never overwritten. The icon keys match those
 * that ClassesModuleSettings.loadSettings reads from the file root.
 */
package net.syneren.common.modules.modules.classes;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ClassesModuleConfig extends ModuleConfig
{
    public ClassesModuleConfig(Module module)
    {
        super(module);
    }

    @Override
    public void addToFile(FileConfiguration file)
    {
        file.addDefault("rows", 5);
        file.addDefault("pageSize", 35);

        file.addDefault("gui-name", "Classes");
        file.addDefault("className", "Class");
        file.addDefault("upgrade-gui-name", "Upgrade Classes");
        // The do-upgrade lore below contains a line that is just "{costs}".
        file.addDefault("costs.display", " &8\u25AA &a{costs}");
        file.addDefault("costs.title", "&7");

        // Each icon has a "material" string and a "lore" list, and getConfigItemBuilder reads both
        // under the icon's key.
        file.addDefault("icon-disabled.material", "160:14");
        file.addDefault("icon-disabled.lore", Arrays.asList("",
                "&cThis class is currently disabled.",
                "",
                "&c&lDISABLED",
                "&7Right click to preview class."));
        file.addDefault("icon-locked.material", "160:14");
        file.addDefault("icon-locked.lore", Arrays.asList("",
                "&cYou do not have permission!",
                "",
                "&c&lLOCKED",
                "&fUnlock at &6&n{store}",
                "&7Right click to preview class."));
        file.addDefault("icon-unlocked.material", "160:5");
        file.addDefault("icon-unlocked.lore", Arrays.asList("",
                "&eClick to redeem this class!",
                "",
                "&a&lUNLOCKED",
                "&7Right click to preview class."));
        file.addDefault("icon-cooldown.material", "160:1");
        file.addDefault("icon-cooldown.lore", Arrays.asList("",
                "&cCooldown over in {cooldown}!",
                "",
                "&a&lUNLOCKED",
                "&7Right click to preview class."));

        file.addDefault("icon-upgrade.material", "342:0");
        file.addDefault("icon-upgrade.lore", Arrays.asList("",
                "&7You can upgrade your classes with",
                "&7in game money to make them even stronger!",
                "",
                "&a&lClick &7to browse class upgrades"));
        file.addDefault("icon-do-upgrade.material", "160:5");
        // Lore lines can hold placeholders in braces, such as {next_level} and {costs}, which are
        // kept as literal text here.
        file.addDefault("icon-do-upgrade.lore", Arrays.asList("",
                "&a\u25BA &lUPGRADE",
                "&7This class has an",
                "&7available upgrade",
                " &8\u25AA &7Next Level: &eLvl. {next_level}",
                "",
                "{costs}",
                "",
                "&a&lLeft Click &7to upgrade",
                "&a&lRight Click &7to view upgrade"));
        file.addDefault("icon-no-upgrade.material", "160:14");
        file.addDefault("icon-no-upgrade.lore", Arrays.asList("",
                "&c\u25BA &lMAX LEVEL",
                "&7This class has already reached",
                "&7the maximum level"));

        file.addDefault("icon-confirm-upgrade.material", "159:5");
        file.addDefault("icon-confirm-upgrade.lore", Arrays.asList(
                "&7I want to upgrade my class!",
                "",
                "&a&lClick &7to confirm this upgrade"));
        file.addDefault("icon-cancel-upgrade.material", "159:14");
        file.addDefault("icon-cancel-upgrade.lore", Arrays.asList(
                "&7I do not want to upgrade my class!",
                "",
                "&a&lClick &7to cancel"));

        // Both samples use "kit" and have no "levels", so loadConfig parses them as plain classes;
        // the spawners sample is written with disabled set to true.
        if (!file.contains("classes"))
        {
            file.set("classes.keys.name", "Keys");
            file.set("classes.keys.kit", "class_keys");
            file.set("classes.keys.delay", 604800);
            file.set("classes.keys.permission", "classes.keys");
            file.set("classes.spawners.name", "Spawners");
            file.set("classes.spawners.kit", "class_spawners");
            file.set("classes.spawners.permission", "classes.spawners");
            file.set("classes.spawners.delay", 604800);
            file.set("classes.spawners.disabled", true);
        }

        // This default matches the false fallback that onEnable uses when it reads this flag.
        if (!file.contains("custom-menu.enabled"))
        {
            file.addDefault("custom-menu.enabled", false);
        }
    }
}
