// Stand-in for the coin flip plug-in.
package net.jartex.coinflip;

import org.bukkit.plugin.java.JavaPlugin;

public class CoinFlipPlugin extends JavaPlugin {
}
