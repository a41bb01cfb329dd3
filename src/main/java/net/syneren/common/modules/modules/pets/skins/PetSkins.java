/*
 * Loads pet skins from pets/skins.yml in the plugin's data folder and offers them for lookup. load
 * creates the pets folder when absent and reads every entry under "skins" into a PetSkin with a
 * name and four armour pieces. Each entry that fails is logged and skipped. The list stays empty
 * until load finds the file, and readers get an unmodifiable view.
 */
package net.syneren.common.modules.modules.pets.skins;

import com.cryptomorin.xseries.XItemStack;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.utils.config.SynerenConfig;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class PetSkins {

    /**
     * Starts empty so size, values and get work before load runs or when no file exists.
     */
    private List<PetSkin> skins = Collections.emptyList();

    public void load() throws IOException {
        // The folder is created up front so the file can be placed there even when no skins exist
        // yet.
        Path petFolder = Core.getPlugin().getDataFolder().toPath().resolve("pets");

        if (!Files.exists(petFolder)) {
            Files.createDirectories(petFolder);
        }

        Path skinsYml = petFolder.resolve("skins.yml");

        // Without skins.yml the method returns early and the current list is left as it was.
        if (!Files.exists(skinsYml)) {
            return;
        }

        // A new list is filled and only swapped in at the end, so readers keep the old list until
        // loading is complete.
        List<PetSkin> skins = new ArrayList<>();

        SynerenConfig skinConfig = new SynerenConfig(Core.getPlugin(), skinsYml, false);

        if (skinConfig.isConfigurationSection("skins")) {
            // getKeys(false) takes only the direct children, so each key is one skin id.
            for (String id : skinConfig.getConfigurationSection("skins").getKeys(false)) {
                try {
                    // Throwing here sends the entry to the catch below, which logs it and moves on
                    // to the next id.
                    if (!skinConfig.isConfigurationSection("skins." + id)) {
                        throw  new IllegalArgumentException("\"" + id + "\" is not a configuration section");
                    }

                    ConfigurationSection section = skinConfig.getConfigurationSection("skins." + id);

                    // Each armour piece is read from its own subsection, keyed helmet, chestplate,
                    // leggings and boots.
                    String name = section.getString("name");

                    ItemStack helmet = XItemStack.deserialize(section.getConfigurationSection("helmet"));
                    ItemStack chestplate = XItemStack.deserialize(section.getConfigurationSection("chestplate"));
                    ItemStack leggings = XItemStack.deserialize(section.getConfigurationSection("leggings"));
                    ItemStack boots = XItemStack.deserialize(section.getConfigurationSection("boots"));

                    skins.add(new PetSkin(id, name, helmet, chestplate, leggings, boots));

                } catch (Exception ex) {
                    // One bad entry is logged but does not stop the others from loading.
                    ex.printStackTrace();
                }
            }
        }

        // Published as unmodifiable, so values and getSkins hand out the list without callers
        // being able to change it.
        this.skins = Collections.unmodifiableList(skins);
    }

    public int size() {
        return skins.size();
    }

    public Collection<PetSkin> values() {
        return skins;
    }

    @Nullable
    public PetSkin get(String id) {
        for (PetSkin skin : skins) {
            if (skin.getId().equalsIgnoreCase(id)) {
                return skin;
            }
        }
        return null;
    }

    public List<PetSkin> getSkins() {
        return skins;
    }
}
