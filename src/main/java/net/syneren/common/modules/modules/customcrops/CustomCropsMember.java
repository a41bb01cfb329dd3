/*
 * Extends Member with a Location that callers read and replace through paired accessors.
 */
package net.syneren.common.modules.modules.customcrops;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;

public interface CustomCropsMember extends Member {
    public Location getValidLocation();
    public void setValidLocation(Location location);
}
