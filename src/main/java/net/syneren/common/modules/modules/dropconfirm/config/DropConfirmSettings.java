/*
 * Holds the materials that need a drop confirmation. Lombok's @Data generates the getter used by
 * the module, along with the other accessors.
 */
package net.syneren.common.modules.modules.dropconfirm.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.Material;

@Data
public class DropConfirmSettings {

    private List<Material> confirmedMaterials = new ArrayList<>();

    public void load(Config config) {
        // The list is cleared first, so loading again after a reload does not add duplicates.
        getConfirmedMaterials().clear();

        if (config.contains("confirm-items")) {
            for(String s : config.getStringList("confirm-items")) {
                // An entry that makes EssAPI.getMaterial throw is skipped silently; with no
                // confirm-items key the list stays empty.
                try {
                    getConfirmedMaterials().add(EssAPI.getMaterial(s));
                }catch (Exception ignore) {}
            }
        }
    }

}
