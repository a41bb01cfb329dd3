// Stand-in for the maker's clans plug-in (Sloth): clans with a tag and their members.
package net.raldenix.sloth.bukkit.clans;

import org.bukkit.plugin.java.JavaPlugin;

public class ClanBukkit extends JavaPlugin {

    private static final ClanApi API = new ClanApi();

    public static ClanApi getApi() {
        return API;
    }
}
