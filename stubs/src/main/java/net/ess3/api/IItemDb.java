// Stand-in for Essentials' item database interface.
package net.ess3.api;

import java.util.Collection;
import java.util.function.Function;

import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public interface IItemDb {

    ItemStack get(String id) throws Exception;

    ItemStack get(String id, int quantity) throws Exception;

    Collection<String> listNames();

    void registerResolver(Plugin plugin, String name, ItemResolver resolver) throws Exception;

    interface ItemResolver extends Function<String, ItemStack> {
    }
}
