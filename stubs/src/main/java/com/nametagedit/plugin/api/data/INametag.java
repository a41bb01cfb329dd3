// Stand-in for NametagEdit's nametag data of a group or player.
package com.nametagedit.plugin.api.data;

public interface INametag {

    String getPrefix();

    String getSuffix();

    int getSortPriority();
}
