/*
 * Hands out one cached mined-blocks stat per type id and creates it on the first request.
 */
package net.syneren.common.modules.modules.miningblock;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.syneren.common.member.stats.SynerenStat;

public class MiningBlockStats {

    private static final Map<String, SynerenStat> oresMap = new HashMap<>();

    public static SynerenStat getBlocksMined(MiningBlockType material) {
        return oresMap.computeIfAbsent(material.getIdAsString(), t -> new SynerenStat() {
            @Override
            public String getName() {
                return material.getName() + " Mined";
            }

            @Override
            public String getIdentifier() {
                // For example, a type named Diamond_Ore or Diamond Ore gives
                // miningblocks.mined.diamondore. The name and identifier are read from the type
                // object the stat was first created with.
                return "miningblocks.mined." + material.getName().toLowerCase(Locale.ROOT)
                        .replace("_", "").replace(" ", "");
            }
        });
    }

}
