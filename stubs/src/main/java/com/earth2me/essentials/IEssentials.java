// Stand-in for Essentials' main interface.
package com.earth2me.essentials;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import net.ess3.api.IItemDb;

public interface IEssentials extends Plugin {

    User getUser(Player player);

    Iterable<User> getOnlineUsers();

    ISettings getSettings();

    IItemDb getItemDb();

    Kits getKits();
}
