/*
 * Abstract base for skills identified by id and name, plus a static registry shared by every
 * skill. The addSkill overloads append a skill to the registry and register its active skill when
 * it is enabled on this server. They also register a "<name>_level" placeholder. For TypedSkill
 * only, they seed and load the icon config. Later lookups (getEnabled, getById) read the registry,
 * and reload refreshes icons from the module config.
 */
package net.syneren.common.modules.modules.skills.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.modules.skills.SkillsModule;
import net.syneren.common.placeholders.SynerenPlaceholderResult;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.Nullable;

public abstract class TypedSkill implements Skill {

    /**
     * The addSkill overloads append without any duplicate check, so adding one skill twice leaves
     * two entries.
     */
    public static List<Skill> CACHE = new ArrayList<>();

    private final String id;
    private final String name;

    public TypedSkill(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    @Nullable
    public abstract ActiveSkill getActiveSkill();

    public abstract List<ServerType> getServers();

    @Override
    public boolean isEnabled() {
        // Enabled only when the running server's type is in getServers(), so an empty list
        // disables the skill everywhere.
        return getServers().contains(Core.getType());
    }

    /**
     * The gui slot in the current skill gui.
     * -1 will be treated as empty, which will be
     * used for auto slots
     *
     * @return the gui slot
     */
    public int getSlot() {
        return -1;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TypedSkill skill = (TypedSkill) o;
        // Equality compares only id and exact runtime class, and hashCode uses id alone, so two
        // instances with the same id act as one key in the skill icon map.
        return Objects.equals(id, skill.id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public static List<Skill> getEnabled() {
        return CACHE.stream().filter(Skill::isEnabled).collect(Collectors.toList());
    }

    public static Skill getById(String id) {
        // Linear scan ignoring case that returns the first match in insertion order, or null when
        // none matches.
        for (Skill legacyTypedSkill : CACHE) {
            if (legacyTypedSkill.getId().equalsIgnoreCase(id)) return legacyTypedSkill;
        }
        return null;
    }

    @Deprecated
    public static Skill getById(int id) {
        // Uses the decimal text, so 3 looks up id "3".
        return getById(Integer.toString(id));
    }


    public static void addSkill(TypedSkill skill) {
        CACHE.add(skill);
        if (skill.isEnabled() && skill.getActiveSkill() != null) {
            skill.getActiveSkill().register();
        }


        // The key is the lowercased name plus _level, so a skill named Mining gives mining_level,
        // and it resolves to the member's current level as text.
        Core.getPlaceholders().registerPlaceholder(skill.getName().toLowerCase() + "_level", new SynerenPlaceholderResult<SkillMember>() {
            @Override
            public String getResult(SkillMember member) {
                return String.valueOf(member.getSkillData(skill).getCurrentLevel());
            }

            @Override
            public Class<SkillMember> getType() {
                return SkillMember.class;
            }
        });

        // Icon config is handled only for skills with an active skill while the module is present
        // and enabled.
        if (skill.getActiveSkill() == null) return;
        SkillsModule module = Core.getModule(SkillsModule.class);
        if (module == null || !module.isEnabled(true)) return;
        ModuleConfig config = (ModuleConfig) module.getConfig();
        // When no icon entry exists, the active skill's default icon is written and saved, so the
        // check below then finds it and stores the configured icon in the settings map.
        if (!config.contains("skills." + skill.getId() + ".icon")) {
            config.setItemToFile("skills." + skill.getId() + ".icon", new ItemBuilder(skill.getActiveSkill().getIcon().toItemStack().clone()).toConfigItem());
            config.saveConfig();
        }
        if (config.contains("skills." + skill.getId() + ".icon"))
            module.getSettings().getSkillIcon().put(skill, new ConfigItem(config.getConfigurationSection("skills." + skill.getId()), "icon"));
    }

    /**
     * Legacy skills get the same registry, registration and placeholder steps but no icon config
     * handling.
     */
    public static void addSkill(LegacyTypedSkill skill) {
        CACHE.add(skill);
        if (skill.isEnabled() && skill.getActiveSkill() != null) {
            skill.getActiveSkill().register();
        }


        Core.getPlaceholders().registerPlaceholder(skill.getName().toLowerCase() + "_level", new SynerenPlaceholderResult<SkillMember>() {
            @Override
            public String getResult(SkillMember member) {
                return String.valueOf(member.getSkillData(skill).getCurrentLevel());
            }

            @Override
            public Class<SkillMember> getType() {
                return SkillMember.class;
            }
        });
    }

    public static void reload(SkillsModule module) {
        for (Skill s : CACHE) {
            // Only TypedSkill entries with an active skill are refreshed, and reload removes no
            // existing map entries, so an icon deleted from config keeps its old value here.
            if (!(s instanceof TypedSkill)) continue;
            TypedSkill skill = (TypedSkill) s;
            if (skill.getActiveSkill() == null) continue;
            Config config = module.getConfig();
            if (config.contains("skills." + skill.getId() + ".icon"))
                module.getSettings().getSkillIcon().put(skill, new ConfigItem(config.getConfigurationSection("skills." + skill.getId()), "icon"));
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
