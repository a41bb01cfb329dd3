// Stand-in for ViaVersion's API holder.
package com.viaversion.viaversion.api;

import org.bukkit.entity.Player;

public class Via {

    private static final ViaAPI<Player> API = new ViaAPI<>();

    public static ViaAPI<Player> getAPI() {
        return API;
    }
}
