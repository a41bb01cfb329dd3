package net.syneren.common.member.settings;

import net.syneren.common.core.NamedIdentifiable;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Material;

/**
 * Identity is the internal name alone: equals and hashCode both use it, so two instances with the
 * same name are the same map key.
 */
public abstract class Setting implements NamedIdentifiable {

    /**
     * @deprecated Use getInternalName instead
     */
    @Deprecated
    public Integer getId() {
        // The legacy numeric id; -1 unless a subclass overrides it.
        return -1;
    }

    /**
     * This is the permanent internal name of this setting in code
     * <br/><br/>
     * Changing this will result in data loss of the setting for players
     *
     * @return Returns the internal name of this setting
     */
    public abstract String getInternalName();

    public abstract String getName();

    public abstract String[] getDescription();

    public boolean getDefaultValue() {
        return true;
    }

    /**
     * When true, the value lives outside the member's settings map and is read and written through
     * getExternalValue and setExternalValue.
     */
    public boolean isExternalData() {
        return false;
    }

    public void setExternalValue(SettingMember player, boolean value) {

    }

    public boolean getExternalValue(SettingMember player) {
        return false;
    }

    public Material getMaterial() {
        return Material.PAPER;
    }

    @Override
    public int hashCode() {
        return getInternalName().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof Setting))
            return false;
        Setting other = (Setting) obj;
        return getInternalName().equals(other.getInternalName());
    }

    @Override
    public String getIdentifiableName() {
        return getInternalName();
    }

    public void postSet(SettingMember settingMember) {

    }

    public boolean hasPermission(Member player) {
        return true;
    }
}
