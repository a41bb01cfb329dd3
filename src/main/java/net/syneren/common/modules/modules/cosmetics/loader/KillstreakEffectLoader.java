/*
 * Attaches config icons to killstreak effects already registered in code, matching each
 * kill-streak-effects entry's name against an effect's name, ignoring case. It creates no
 * cosmetics, so the returned list is empty.
 */
package net.syneren.common.modules.modules.cosmetics.loader;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.modules.modules.cosmetics.type.ProjectileTrail;
import net.syneren.common.utils.config.Config;

public class KillstreakEffectLoader implements CosmeticConfigLoader<ProjectileTrail> {

    @Override
    public List<ProjectileTrail> onLoad(CosmeticsModule module, Config config) {
        List<ProjectileTrail> cosmetics = new ArrayList<>();
        for (String key : config.getConfigurationSection("kill-streak-effects").getKeys(false)) {
            String path = "kill-streak-effects." + key + ".";

            String name = config.getString(path + "name");
            // Every registered effect with a matching name gets the icon. An entry with no name or
            // no match changes nothing, because equalsIgnoreCase returns false for null.
            for (KillStreakEffect cosmetic : module.getCosmetics(KillStreakEffect.class)) {
                if (cosmetic.getName().equalsIgnoreCase(name)) {
                    setIcon(config, path, cosmetic);
                }
            }
        }
        return cosmetics;
    }
}
