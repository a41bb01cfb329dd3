/*
 * Creates and caches one "mined" stat per currency, keyed by the currency's display name. Repeated
 * lookups from the module and from member crediting return the same stat object.
 */
package net.syneren.common.modules.modules.blockcurrency;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.syneren.common.member.stats.SynerenStat;

public class BlockCurrencyStats {

    private static final Map<String, SynerenStat> blocksMap = new HashMap<>();

    public static SynerenStat getBlocksMined(BlockCurrency material) {
        // Keyed by display name, so two currencies with the same name share one stat.
        return blocksMap.computeIfAbsent(material.getName(), (key) -> {
            return new SynerenStat() {
                @Override
                public String getName() {
                    return material.getName() + " Mined";
                }

                @Override
                public String getIdentifier() {
                    // Lowercases the name and removes underscores and spaces: "Gold_Blocks" or
                    // "Gold Blocks" both give "blockcurrency.mined.goldblocks".
                    return "blockcurrency.mined." + material.getName()
                            .toLowerCase(Locale.ROOT)
                            .replace("_", "")
                            .replace(" ", "");
                }
            };
        });
    }
}
