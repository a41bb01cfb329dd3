// Stand-in for the maker's teams plug-in (Yeti): teams with a tag and their members.
package net.raldenix.yeti.bukkit.api;

import org.bukkit.plugin.java.JavaPlugin;

public class YetiBukkitInstance extends JavaPlugin {

    private static final YetiApi API = new YetiApi();

    public static YetiApi getApi() {
        return API;
    }
}
