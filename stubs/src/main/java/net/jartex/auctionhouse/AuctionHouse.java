// Stand-in for the auction house plug-in.
package net.jartex.auctionhouse;

import org.bukkit.plugin.java.JavaPlugin;

public class AuctionHouse extends JavaPlugin {
}
