/*
 * Loads the totem module's config: message texts, extra totems under "totems", allowed worlds, and
 * the announcement toggle and texts. It also answers whether a location's world may host a summon.
 * Lombok's @Getter exposes the fields to the listener.
 */
package net.syneren.common.modules.modules.bosstotem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.bosses.BossSettings;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Location;

@Getter
public class BossTotemSettings extends ModuleConfigSettings<BossesTotemModule> {

    public BossTotemSettings(final BossesTotemModule module) {
        super(module);
    }

    private List<String> allowedWorlds;
    private boolean announce;
    private List<String> announcement = new ArrayList<>();
    private List<String> announcementSummoned = new ArrayList<>();

    @Override
    public void load() {
        this.loadMessages();

        if (this.getConfig().contains("totems")) {
            for (final String totem : this.getConfig().getConfigurationSection("totems").getKeys(false)) {
                final String path = "totems." + totem + ".";

                // Each key under "totems" becomes a totem named after that key. It uses the NORMAL
                // drop rate, the item from the section's "item" entry, and the getOp layout. The
                // boss name is read on each summon, and an unknown name makes requireNonNull throw
                // at that point.
                BossTotem.CACHE.add(
                        new BossTotem(totem, BossSettings.DropRate.NORMAL, ItemBuilder.of(new ConfigItem(this.getConfig().getConfigurationSection("totems." + totem), "item")).toItemStack(), BossTotem.getOp(), () -> Objects.requireNonNull(BossType.fromName(this.getConfig().getString(path + "boss")) ).getBoss().get()));
            }
        }

        if (this.getConfig().contains("allowed-worlds")) {
            this.allowedWorlds = this.getConfig().getStringList("allowed-worlds");
        }

        // Defaults to true when announce.enabled is absent.
        this.announce = this.getConfig().getBoolean("announce.enabled", true);

        this.announcement = this.getConfig().getStringList("announce.message");
        this.announcementSummoned = this.getConfig().getStringList("announce.summon-message");
    }

    /**
     * An unset or empty allowed-worlds list allows every world. Otherwise the world name must
     * match an entry exactly, including case.
     */
    public boolean isLocationAllowed(final Location location) {
        if (this.allowedWorlds == null || this.allowedWorlds.isEmpty()) {
            return true;
        }

        return this.allowedWorlds.contains(location.getWorld().getName());
    }
}
