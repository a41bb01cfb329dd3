// Stand-in for Essentials' item database: registered resolvers first, then material names (also without underscores), aliases and numeric ids ("351:1").
package com.earth2me.essentials;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import com.cryptomorin.xseries.XMaterial;

import net.ess3.api.IItemDb;

public class ItemDb implements IItemDb {

    private final Map<String, ItemResolver> resolvers = new ConcurrentHashMap<>();

    @Override
    public void registerResolver(Plugin plugin, String name, ItemResolver resolver) throws Exception {
        if (resolvers.putIfAbsent(plugin.getName() + ":" + name, resolver) != null) {
            throw new Exception("Resolver " + name + " is already registered.");
        }
    }

    /** Every material's name in lower case. */
    @Override
    public Collection<String> listNames() {
        List<String> names = new ArrayList<>();
        for (XMaterial material : XMaterial.values()) {
            names.add(material.name().toLowerCase(Locale.ENGLISH));
        }
        return names;
    }

    @Override
    public ItemStack get(String id) throws Exception {
        for (ItemResolver resolver : resolvers.values()) {
            ItemStack stack = resolver.apply(id);
            if (stack != null) {
                return stack.clone();
            }
        }
        String name = id.toLowerCase(Locale.ENGLISH).replace("minecraft:", "");
        String[] idData = name.split(":");
        Material byId = name.matches("\\d+(:\\d+)?") ? Material.getMaterial(Integer.parseInt(idData[0])) : null;
        ItemStack stack = byId != null ? new ItemStack(byId, 1, (short) (idData.length > 1 ? Integer.parseInt(idData[1]) : 0))
                : XMaterial.matchXMaterial(name).map(XMaterial::parseItem).orElse(null);
        for (XMaterial material : XMaterial.values()) {
            // aliases written without underscores, as "diamondblock"
            if (stack == null && material.name().replace("_", "").equalsIgnoreCase(name)) {
                stack = material.parseItem();
            }
        }
        if (stack == null) {
            throw new Exception("Unknown item name: " + id);
        }
        stack.setAmount(1);
        return stack;
    }

    @Override
    public ItemStack get(String id, int quantity) throws Exception {
        ItemStack stack = get(id);
        stack.setAmount(quantity);
        return stack;
    }
}
