/*
 * Relays boss spawn announcements and boss spawn requirements between servers over the BOSS_SPAWN
 * channel of Core.getPolar(). The constructor registers a listener that reads a JSON object with
 * an "id" and a "typed" field. A "SPAWN" payload leads to a chat announcement for members who have
 * the boss spawn setting turned on. A "REQUIREMENTS" payload replaces the cached requirements for
 * that boss type in the BossesModule. The send and sendRequirements methods build the same JSON
 * shape that the listener parses.
 */
package net.syneren.common.modules.modules.bosses.polar;

import com.google.gson.JsonObject;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.settings.SettingMember;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.bosses.boss.BossSpawnRequirements;
import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.bosstotem.BossesTotemModule;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;

public class BossSpawnPolarHook {

    /**
     * One channel carries both payload kinds, and the "typed" field tells them apart.
     */
    public static final String BOSS_SPAWN = "BOSS_SPAWN";

    private BossesModule module;

    public BossSpawnPolarHook(BossesModule module) {
        this.module = module;

        Core.getPolar().registerSyncListener(BOSS_SPAWN, message -> {
            JsonObject object = message.getData().getAsJsonObject();
            BossType type = BossType.fromId(object.get("id").getAsInt());
            // If fromId returns null, handling stops, so there is no announcement and no cache
            // write.
            if (type == null) return;

            // "typed" is compared without regard to case, and any value other than SPAWN or
            // REQUIREMENTS is ignored.
            if (object.get("typed").getAsString().equalsIgnoreCase("SPAWN")) {
                if (object.has("summoner")) {
                    spawnMessage(module, type, object.get("summoner").getAsString());
                } else {
                    spawnMessage(module, type, null);
                }
            } else if (object.get("typed").getAsString().equalsIgnoreCase("REQUIREMENTS")) {
                deathNotify(type,
                        BossSpawnRequirements.deserialize(object.get("requirements")));
            }
        });
    }

    /**
     * Replaces any earlier requirements for this type, so the cache keeps only the most recent
     * value per boss type.
     */
    public void deathNotify(BossType type, BossSpawnRequirements requirements) {
        module.getCachedSpawnRequirements().put(type, requirements);
    }

    public void spawnMessage(BossesModule bossesModule, BossType type, String summoner) {
        // This local module is the totem module and shadows the BossesModule field; the setting
        // check below uses the bossesModule parameter.
        final BossesTotemModule module = Core.getModuleManager().get(BossesTotemModule.class);

        if (!module.getSettings().isAnnounce()) {
            return;
        }

        final PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append(
                        "{boss}", type.getColorPrefix() + "&l" + type.getName());

        // An empty summoner string is handled like null and gets the plain announcement instead of
        // the summoned one.
        if (summoner != null && !summoner.isEmpty()) {
            for (String s : module.getSettings().getAnnouncementSummoned()) {
                for (SettingMember member : Members.getMemberList(SettingMember.class)) {
                    // Each configured line is sent to every opted-in member, so 2 lines and 3
                    // opted-in members make 6 messages.
                    if (member.getSetting(bossesModule.getBossSpawnSetting())) {
                        member.msg(Util.placeholder(s, placeholderBuilder.append("{summoner}", summoner)));
                    }
                }
            }
        } else {
            for (String s : module.getSettings().getAnnouncement()) {
                for (SettingMember member : Members.getMemberList(SettingMember.class)) {
                    if (member.getSetting(bossesModule.getBossSpawnSetting())) {
                        member.msg(Util.placeholder(s, placeholderBuilder));
                    }
                }
            }
        }
    }

    public void send(BossType bossType, String summoner) {
        JsonObject object = new JsonObject();
        object.addProperty("id", bossType.getId());
        object.addProperty("typed", "SPAWN");
        // If the summoner is null, the key is left out, and receivers fall back to the plain
        // announcement.
        if (summoner != null) object.addProperty("summoner", summoner);

        Core.getPolar().sendSyncMessage(BOSS_SPAWN, object);
    }

    public void sendRequirements(BossType bossType, BossSpawnRequirements requirements) {
        JsonObject object = new JsonObject();
        object.addProperty("id", bossType.getId());
        object.addProperty("typed", "REQUIREMENTS");
        object.add("requirements", requirements.serialize());

        Core.getPolar().sendSyncMessage(BOSS_SPAWN, object);
        // The requirements are also cached locally right after publishing, so this server's cache
        // is set without going through the listener.
        deathNotify(bossType, requirements);
    }
}
