package net.syneren.common.modules.modules.tntvisibility;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.raldenix.compatibility.CompatibilityApi;
import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.TNTPrimed;

public class TntVisibilityModule extends CommonModule {

    /**
     * Block ids (sand, gravel) of the falling blocks hidden, with primed TNT, while the FPS Boost
     * setting is on; the list is fixed-size and cannot be added to.
     */
    private final List<Integer> toHide = Arrays.asList(12, 13);

    private FpsBoostSetting setting;

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        // The setting is created and registered on enable, so getSetting returns null until the
        // module has been enabled.
        setting = new FpsBoostSetting();

        Core.getInstance().registerSetting(setting);

        // Every 5 ticks the client of each member with FPS Boost on is told to drop primed TNT and
        // the falling blocks named in toHide.
        registerTask(Core.getScheduler().runTaskTimer(() -> {
            List<SettingMember> boosted = Members.getMemberList(SettingMember.class).stream().filter(SettingMember::isFpsBoost).collect(Collectors.toList());
            if (boosted.isEmpty()) return;
            for (World world : Bukkit.getWorlds()) {
                for (Entity entity : world.getEntities()) {
                    if (!(entity instanceof TNTPrimed) && !(entity instanceof FallingBlock && toHide.contains(((FallingBlock) entity).getMaterial().getId()))) continue;
                    for (SettingMember member : boosted) {
                        CompatibilityApi.getPlayerCompatibility().hideEntity(member.getPlayer(), entity, Core.getPlugin());
                    }
                }
            }
        }, 5L, 5L));
        log("enabled");
    }

    public List<Integer> getToHide() {
        return toHide;
    }

    public FpsBoostSetting getSetting() {
        return setting;
    }
}
