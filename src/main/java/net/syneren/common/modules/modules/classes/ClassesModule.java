/*
 * Turns the "classes" section of the module config into Class or LeveledClass objects, registers
 * the module's commands and an optional custom menu, and offers lookups over the loaded list.
 * onEnable builds the shared static Gson with this module's adapter for the member class-data map,
 * then loads the config, and sets ENABLED only at the end; onDisable clears the flag and the list.
 * loadConfig reloads the settings before parsing classes, because each class's default icons come
 * from them. Each entry that fails to parse is logged and skipped. getItems and getClasses return
 * the same live list.
 */
package net.syneren.common.modules.modules.classes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.syneren.common.core.item.ItemModule;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.classes.command.ClassesCommand;
import net.syneren.common.modules.modules.classes.command.ClassesModuleCommand;
import net.syneren.common.modules.modules.classes.entity.Class;
import net.syneren.common.modules.modules.classes.entity.ClassData;
import net.syneren.common.modules.modules.classes.entity.ClassMember;
import net.syneren.common.modules.modules.classes.entity.ClassType;
import net.syneren.common.modules.modules.classes.entity.LeveledClass;
import net.syneren.common.modules.modules.classes.gui.custom.ClassesGuiCustom;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ClassesModule extends CommonModule implements ItemModule<Class>
{
    /**
     * The anonymous TypeToken subclass keeps the generic Map<Class, ClassData> type, which erasure
     * would otherwise drop, so it can serve as the key for the Gson type adapter.
     */
    public static final Type TYPE = new TypeToken<Map<Class, ClassData>>()
    {
    }.getType();
    /**
     * Static and shared by every instance; it becomes true only after config loading and command
     * registration have finished.
     */
    public  static boolean ENABLED = false;
    /**
     * Remains null until onEnable runs and is rebuilt on every enable.
     */
    public         static Gson    GSON;

    private List<Class>            classes  = new ArrayList<>();
    private ClassesModuleSettings  settings = new ClassesModuleSettings();

    @Override
    public ClassesStatistics registerStatistic()
    {
        return new ClassesStatistics();
    }

    @Override
    public ModuleConfig setupConfig()
    {
        return new ClassesModuleConfig(this);
    }

    @Override
    public void onEnable()
    {
        GSON = new GsonBuilder().registerTypeAdapter(TYPE, new ClassesTypeAdapter(this)).create();
        loadConfig();
        registerCommand(new ClassesCommand(this));
        registerCommand(new ClassesModuleCommand(this));

        // When the flag is false, ClassesGuiCustom.GUI is not assigned here, so it keeps whatever
        // value it already had.
        if (getConfig().getBoolean("custom-menu.enabled", false))
        {
            ClassesGuiCustom.GUI = new ClassesGuiCustom(getConfig().getConfigurationSection("custom-menu"), this);
        }

        log("enabled");
        ENABLED = true;
    }

    @Override
    public void onDisable()
    {
        ENABLED = false;
        classes.clear();
    }

    @Override
    public void loadConfig()
    {
        // The per-class icon defaults below come from these settings, so they must be loaded
        // first.
        settings.loadSettings(getConfig());

        // Clearing first means a reload replaces the list instead of appending duplicates.
        classes.clear();
        Config config = getConfig();
        // Only the top-level keys are visited; each key becomes the class index.
        for (String index : config.getConfigurationSection("classes").getKeys(false))
        {
            try
            {
                // The trailing dot lets keys be appended directly, e.g. index "keys" gives
                // "classes.keys.name".
                String path = "classes." + index + ".";
                Class clazz = new Class();
                // The presence of a "levels" section is the only thing that makes a class leveled.
                boolean usingLevels = getConfig().contains(path + "levels");

                if (usingLevels)
                {
                    LeveledClass leveledClass = new LeveledClass();

                    leveledClass.setClassType(ClassType.LEVELED);
                    for (String level : config.getConfigurationSection(path + "levels").getKeys(false))
                    {
                        try
                        {
                            // Level keys must be integers. A key such as "two" throws
                            // NumberFormatException, which is caught below, so only that level is
                            // logged and skipped while the other levels go on.
                            int l = Integer.parseInt(level);
                            String levelPath = path + "levels." + l + ".";

                            // Only level 1 may omit "costs". Any other level without costs is
                            // logged and skipped.
                            if (!config.contains(levelPath + "costs"))
                            {
                                if (l != 1)
                                {
                                    error("Invalid class level was found in classes.yml, has no costs (" + index + ", " + level + ")");
                                    continue;
                                }
                            }

                            leveledClass.setCurrencies(l, getConfigStringList(levelPath, "costs"));

                            // Items can be given as a section, a string list or a single string,
                            // and each form is handed to its own addKitLevel overload.
                            if (config.get(levelPath + "items") instanceof ConfigurationSection)
                            {
                                leveledClass.addKitLevel(l, config.getConfigurationSection(levelPath + "items"));
                            }
                            else if (config.get(levelPath + "items") instanceof List)
                            {
                                leveledClass.addKitLevel(l, getConfigStringList(levelPath, "items"));
                            }
                            else
                            {
                                leveledClass.addKitLevel(l, getConfigString(levelPath, "items"));
                            }

                            // The per-level delay is optional, and setCooldown is called only when
                            // the key exists.
                            if (config.contains(levelPath + "delay"))
                            {
                                leveledClass.setCooldown(l, getConfigDouble(levelPath, "delay"));
                            }
                        }
                        catch (NumberFormatException e)
                        {
                            error("Invalid class level was found in classes.yml (" + index + ")");
                        }
                    }

                    // The upgrade icons start from the module-wide defaults.
                    ItemBuilder doUpgradeIcon = settings.getDoUpgradeIcon();
                    ItemBuilder noUpgradeIcon = settings.getNoUpgradeIcon();

                    String icon = getConfig().getString(path + "icon", null);

                    if (icon != null)
                    {
                        // When the icon resolves, only its material replaces the default; the
                        // default's meta is kept.
                        ItemStack itemStackIcon = EssAPI.getItemStack(icon);

                        if (itemStackIcon != null)
                        {
                            doUpgradeIcon = copyOverMaterialOnly(itemStackIcon, doUpgradeIcon);
                            noUpgradeIcon = copyOverMaterialOnly(itemStackIcon, noUpgradeIcon);
                        }
                    }

                    // The derived icon is passed as the third argument of the per-class
                    // "icon-do-upgrade" and "icon-no-upgrade" lookups.
                    leveledClass.setDoUpgradeIcon(getConfigItemBuilder(path, "icon-do-upgrade", doUpgradeIcon));
                    leveledClass.setNoUpgradeIcon(getConfigItemBuilder(path, "icon-no-upgrade", noUpgradeIcon));

                    // This replaces the plain Class created above, so the common fields set below
                    // land on the leveled instance.
                    clazz = leveledClass;
                }
                else
                {
                    // "kit" is checked first, and its name is stored both as the kit and as the
                    // items source.
                    if (getConfig().contains(path + "kit"))
                    {
                        String kit = getConfigString(path, "kit");

                        clazz.setKit(kit);
                        clazz.setItems(kit);
                    }
                    else
                    {
                        if (config.get(path + "items") instanceof ConfigurationSection)
                            clazz.setItems(config.getConfigurationSection(path + "items"));
                        else if (config.get(path + "items") instanceof List)
                            clazz.setItems(getConfigStringList(path, "items"));
                        else
                        {
                            // A plain class with neither kit nor items is logged and skipped;
                            // continue moves on to the next class index.
                            error("Can not find kit or items of class " + index);
                            continue;
                        }
                    }
                }

                // These fields are set the same way for plain and leveled classes.
                clazz.setIndex(index);
                clazz.setName(getConfigString(path, "name"));
                clazz.setPermission(getConfigString(path, "permission"));
                clazz.setDelay(getConfigDouble(path, "delay"));
                clazz.setDisabled(getConfigBoolean(path, "disabled", false));
                // The "giveAsVoucher" key feeds setAsContainer.
                clazz.setAsContainer(getConfigBoolean(path, "giveAsVoucher", false));

                // Only the unlocked and cooldown icons take the material of the class icon; the
                // disabled and locked icons keep the default material.
                ItemBuilder disabledIcon = settings.getDisabledIcon();
                ItemBuilder lockedIcon = settings.getLockedIcon();
                ItemBuilder unlockedIcon = settings.getUnlockedIcon();
                ItemBuilder cooldownIcon = settings.getCooldownIcon();

                String icon = getConfig().getString(path + "icon", null);

                if (icon != null)
                {
                    ItemStack itemStackIcon = EssAPI.getItemStack(icon);

                    if (itemStackIcon != null)
                    {
                        unlockedIcon = copyOverMaterialOnly(itemStackIcon, unlockedIcon);
                        cooldownIcon = copyOverMaterialOnly(itemStackIcon, cooldownIcon);
                    }
                }

                clazz.setDisabledIcon(getConfigItemBuilder(path, "icon-disabled", disabledIcon));
                clazz.setLockedIcon(getConfigItemBuilder(path, "icon-locked", lockedIcon));
                clazz.setUnlockedIcon(getConfigItemBuilder(path, "icon-unlocked", unlockedIcon));
                clazz.setCooldownIcon(getConfigItemBuilder(path, "icon-cooldown", cooldownIcon));

                // A class is added only after every step above has succeeded, so an exception
                // leaves it out of the list.
                getClasses().add(clazz);
            }
            catch (ConfigItemNotFoundException e)
            {
                // ConfigItemNotFoundException thrown by any lookup in the try block is logged by
                // its message alone, and that class is skipped.
                error(e.getMessage());
            }
            catch (Exception e)
            {
                // Any other failure logs the class index together with a stack trace.
                error("Invalid class was found in classes.yml (" + index + ")");
                e.printStackTrace();
            }
        }
    }

    // Takes the material from materialItem but keeps the meta of builder
    private ItemBuilder copyOverMaterialOnly(ItemStack materialItem, ItemBuilder builder)
    {
        // The new builder starts from materialItem, so the material comes from the class icon.
        ItemBuilder newItemBuilder = new ItemBuilder(materialItem);
        ItemMeta meta = builder.toItemStack().getItemMeta();

        // If builder has no meta, the stack keeps whatever meta materialItem already had.
        if (meta != null)
            newItemBuilder.toItemStack().setItemMeta(meta);

        return newItemBuilder;
    }

    /**
     * Returns only leveled classes the member has permission for, in config order; the result is a
     * new list on each call.
     */
    public List<LeveledClass> getUnlockedLeveledClasses(ClassMember member)
    {
        List<LeveledClass> classes = new ArrayList<>();
        for (Class clazz : getClasses())
        {
            if (clazz.getClassType() == ClassType.LEVELED)
            {
                if (member.hasPermission(clazz.getPermission()))
                    classes.add((LeveledClass) clazz);
            }
        }
        return classes;
    }

    public Class getByIndex(String name)
    {
        // The index match ignores case, and the first matching class wins; null is returned when
        // none matches.
        for (Class clazz : getClasses())
            if (clazz.getIndex().equalsIgnoreCase(name))
                return clazz;

        return null;
    }

    @Override
    public Collection<Class> getItems()
    {
        // The live list is returned, not a copy, so changes made by callers alter the module's
        // state.
        return classes;
    }

    @Override
    public String getItemType()
    {
        return "class";
    }

    public List<Class> getClasses()
    {
        return classes;
    }

    public ClassesModuleSettings getSettings()
    {
        return settings;
    }

    /**
     * The given list becomes the module's list, and later reloads or onDisable will clear it in
     * place.
     */
    public void setClasses(List<Class> classes)
    {
        this.classes = classes;
    }

    public void setSettings(ClassesModuleSettings settings)
    {
        this.settings = settings;
    }
}
