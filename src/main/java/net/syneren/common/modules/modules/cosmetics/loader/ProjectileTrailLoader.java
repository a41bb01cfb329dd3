/*
 * Builds projectile trail cosmetics from each child of projectile-trails, pairing the display name
 * with a ParticleEffect resolved from the particle name, then attaching the entry's icon.
 */
package net.syneren.common.modules.modules.cosmetics.loader;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.modules.cosmetics.CosmeticsModule;
import net.syneren.common.modules.modules.cosmetics.type.ProjectileTrail;
import net.syneren.common.modules.modules.cosmetics.type.impl.ProjectileTrailImpl;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.logging.LoggerType;
import net.syneren.common.utils.particles.ParticleEffect;

public class ProjectileTrailLoader implements CosmeticConfigLoader<ProjectileTrail> {
    @Override
    public List<ProjectileTrail> onLoad(CosmeticsModule module, Config config) {
        List<ProjectileTrail> cosmetics = new ArrayList<>();
        for (String key : config.getConfigurationSection("projectile-trails").getKeys(false)) {
            String path = "projectile-trails." + key + ".";
            // Entries without a name or an icon, or disabled, are skipped quietly here, since
            // CosmeticModuleSettings has already logged them; a missing enabled key counts as
            // true.
            if (!config.contains(path + "name") || !config.contains(path + "icon") || !config.getBoolean(path + "enabled", true)) continue;
            if (!config.contains(path + "particle")) {
                module.log("Projectile Trail " + key + " did not contain a particle.", LoggerType.RED);
                continue;
            }
            String name = config.getString(path + "name");
            // fromName resolves the configured text, such as the default happyVillager, to an
            // effect; null means no match, so the entry is logged and skipped.
            ParticleEffect effect = ParticleEffect.fromName(config.getString(path + "particle"));
            if (effect == null) {
                module.log("Projectile Trail " + key + " contained an invalid particle.", LoggerType.RED);
                continue;
            }

            ProjectileTrail projectileTrail = new ProjectileTrailImpl(name, effect);
            // The trail is added even if setIcon fails and only logs.
            setIcon(config, path, projectileTrail);
            cosmetics.add(projectileTrail);
        }
        return cosmetics;
    }
}
