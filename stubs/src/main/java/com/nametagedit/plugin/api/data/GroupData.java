// Stand-in for a NametagEdit group.
package com.nametagedit.plugin.api.data;

public class GroupData implements INametag {

    private final String groupName;
    private final String prefix;
    private final String suffix;
    private final String permission;
    private final int sortPriority;

    public GroupData(String groupName, String prefix, String suffix, String permission, int sortPriority) {
        this.groupName = groupName;
        this.prefix = prefix;
        this.suffix = suffix;
        this.permission = permission;
        this.sortPriority = sortPriority;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public String getPrefix() {
        return prefix;
    }

    @Override
    public String getSuffix() {
        return suffix;
    }

    public String getPermission() {
        return permission;
    }

    @Override
    public int getSortPriority() {
        return sortPriority;
    }
}
