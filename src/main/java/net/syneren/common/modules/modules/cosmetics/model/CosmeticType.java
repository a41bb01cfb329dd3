/*
 * Lists the cosmetic categories and links each one to its key, voucher name, loader and cosmetic
 * class. The first four types are counted from the member's CosmeticMemberData. The last five have
 * keys starting with "/" and take their unlock and total counts from other modules through
 * getExternalPlaceholders and getUnlocked. Name, icon and required permission can be set at
 * runtime, and as enum state they are shared across the whole process. fromVoucher maps a voucher
 * string back to its type.
 */
package net.syneren.common.modules.modules.cosmetics.model;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.chatcolor.ChatColorCommand;
import net.syneren.common.modules.modules.chatcolor.ChatColorModule;
import net.syneren.common.modules.modules.cosmetics.loader.CosmeticConfigLoader;
import net.syneren.common.modules.modules.cosmetics.loader.KillSoundLoader;
import net.syneren.common.modules.modules.cosmetics.loader.KillstreakEffectLoader;
import net.syneren.common.modules.modules.cosmetics.loader.KillstreakMessageLoader;
import net.syneren.common.modules.modules.cosmetics.loader.ProjectileTrailLoader;
import net.syneren.common.modules.modules.cosmetics.member.CosmeticMember;
import net.syneren.common.modules.modules.cosmetics.type.KillSound;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.modules.modules.cosmetics.type.KillstreakMessage;
import net.syneren.common.modules.modules.cosmetics.type.ProjectileTrail;
import net.syneren.common.modules.modules.glowcolor.GlowColorModule;
import net.syneren.common.modules.modules.killmessage.KillmessageMember;
import net.syneren.common.modules.modules.killmessage.KillmessageModule;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessage;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessageColor;
import net.syneren.common.modules.modules.rankcolor.RankColorModule;
import net.syneren.common.modules.modules.rankcolor.RankColorModuleSettings;
import net.syneren.common.modules.modules.tags.TagsModule;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.config.ConfigItem;

import org.bukkit.ChatColor;

public enum CosmeticType {

    /**
     * These four types carry a loader and a class, so getUnlocked can count them from the member's
     * stored data.
     */
    PROJECTILE_TRAILS("Projectile Trails", "projectile-trails", "ProjectileTrail", new ProjectileTrailLoader(), ProjectileTrail.class),
    KILL_SOUNDS("Kill Sounds", "kill-sounds", "KillSound", new KillSoundLoader(), KillSound.class),
    KILLSTREAK_MESSAGES("Kill Streak Messages", "kill-streak-messages", "KillstreakMessages", new KillstreakMessageLoader(), KillstreakMessage.class),
    KILLSTREAK_EFFECTS("Kill Streak Effects", "kill-streak-effects", "KillStreakEffect", new KillstreakEffectLoader(), KillStreakEffect.class),
    /**
     * The external types have no loader or class, and only KILL_MESSAGES has a voucher.
     */
    KILL_MESSAGES("Kill Messages", "/killmessage", "KillMessage"),
    RANK_COLOR("Rank Color", "/rankcolor"),
    TAGS("Tags", "/tags"),
    GLOW_COLOR("Glow Color", "/glowcolor"),
    CHAT_COLORS("Chat Colors", "/chatcolor");

    /**
     * Holds the result of one values() call, which fromVoucher reuses instead of cloning the array
     * on each call.
     */
    public static final CosmeticType[] CACHE = CosmeticType.values();

    @Getter @Setter private String name;
    @Getter private final String key;
    @Getter private final String voucher;
    @Getter private final CosmeticConfigLoader<? extends Cosmetic> loader;
    @Getter private final Class<? extends Cosmetic> classType;
    @Getter @Setter private ConfigItem icon;
    @Getter @Setter private String neededPermission;

    /**
     * Chains to the three-argument form with a null voucher, which fromVoucher then skips.
     */
    CosmeticType(String name, String key) {
        this(name, key, null);
    }

    /**
     * Leaves loader and classType null.
     */
    CosmeticType(String name, String key, String voucher) {
        this(name, key, voucher, null, null);
    }

    CosmeticType(String name, String key, String voucher, CosmeticConfigLoader<? extends Cosmetic> loader, Class<? extends Cosmetic> classType) {
        this.name = name;
        this.key = key;
        this.voucher = voucher;
        this.loader = loader;
        this.classType = classType;
    }

    public PlaceholderBuilder getExternalPlaceholders(CosmeticMember member) {
        // Keys without a leading "/" belong to the four loader-backed types, so those throw here
        // and never reach the switch.
        if (!getKey().startsWith("/")) throw new UnsupportedOperationException("getExternalPlaceholders() should only be used for external cosmetic hooks.");
        switch (this) {
            case TAGS: {
                TagsModule tagsModule = Core.getModuleManager().get(TagsModule.class);
                // A missing module yields an empty builder with no values rather than failing.
                if (tagsModule == null) return new PlaceholderBuilder();
                return new PlaceholderBuilder().append("{unlocked}", tagsModule.getUnlocked(member)).append("{total}", TagsModule.getTags().size());
            }
            case RANK_COLOR: {
                RankColorModule rankColorModule = Core.getModuleManager().get(RankColorModule.class);
                if (rankColorModule == null || !RankColorModule.ENABLED) return new PlaceholderBuilder();
                return new PlaceholderBuilder()
                        .append("{unlocked}", member.hasPermission("grizzly.rankcolors.use") ? rankColorModule.getSettings(RankColorModuleSettings.class).getRankColors().size() : 0)
                        .append("{total}", rankColorModule.getSettings(RankColorModuleSettings.class).getRankColors().size());
            }
            case GLOW_COLOR: {
                GlowColorModule glowColorModule = Core.getModuleManager().get(GlowColorModule.class);
                if (glowColorModule == null || !GlowColorModule.ENABLED) return new PlaceholderBuilder();
                return new PlaceholderBuilder()
                        .append("{unlocked}", glowColorModule.getUnlocked(member))
                        .append("{total}", glowColorModule.getColorConfigItems().size());
            }
            case CHAT_COLORS: {
                ChatColorModule chatColorModule = Core.getModuleManager().get(ChatColorModule.class);
                if (chatColorModule == null) return new PlaceholderBuilder();
                return new PlaceholderBuilder()
                        .append("{unlocked}", getUnlocked(member))
                        .append("{total}", ChatColorCommand.COLORS_SORTED.length);
            }
            case KILL_MESSAGES: {
                KillmessageModule killmessageModule = Core.getModuleManager().get(KillmessageModule.class);
                KillmessageMember killmessageMember = Members.getMember(member, KillmessageMember.class);

                // If either the module or the member's KillmessageMember view is absent, the
                // result is an empty builder.
                if (killmessageModule == null || killmessageMember == null) return new PlaceholderBuilder();

                int unlockedKC = 0;

                // Colour unlocks are counted here for {unlocked_colors}, while {unlocked} counts
                // messages through getUnlocked.
                for (KillMessageColor killMessageColor : killmessageModule.getKillmessageHandler().getKillMessagesColors()) {
                    if (killmessageMember.hasKillMessageColor(killMessageColor)) unlockedKC++;
                }

                return new PlaceholderBuilder()
                        .append("{unlocked}", getUnlocked(member))
                        .append("{unlocked_colors}", unlockedKC)
                        .append("{total}", killmessageModule.getKillmessageHandler().getKillMessages().size())
                        .append("{total_colors}", killmessageModule.getKillmessageHandler().getKillMessagesColors().size());
            }
        }
        // No type reaches this line, because the external types return inside their case and the
        // rest threw above. Java still requires a return after the switch.
        return new PlaceholderBuilder();
    }

    public int getUnlocked(CosmeticMember member) {
        switch (this) {
            default: {
                // Counts the unlocked entries in CosmeticMemberData that are instances of
                // classType, so three unlocked trails give 3 for PROJECTILE_TRAILS.
                return member.getCosmeticMemberData().getCosmetics(getClassType()).size();
            }
            case CHAT_COLORS: {
                ChatColorModule chatColorModule = Core.getModuleManager().get(ChatColorModule.class);
                // A missing chat colour module counts as zero unlocked.
                if (chatColorModule == null) return 0;
                int unlockedC = 0;
                // Each colour is checked through the module's API, so this count reflects
                // permissions rather than stored cosmetic data.
                for (ChatColor chatColor : ChatColorCommand.COLORS_SORTED) {
                    if (chatColorModule.getColorModuleAPI().hasPermission(member, chatColor)) {
                        unlockedC++;
                    }
                }
                return unlockedC;
            }
            case KILL_MESSAGES: {
                KillmessageModule killmessageModule = Core.getModuleManager().get(KillmessageModule.class);
                KillmessageMember killmessageMember = Members.getMember(member, KillmessageMember.class);

                // Counts only the messages the member has unlocked, out of the handler's full
                // list, and returns zero when the module or the member view is absent.
                if (killmessageModule == null || killmessageMember == null) return 0;
                int unlockedK = 0;
                int unlockedKC = 0;

                for (KillMessage killMessage : killmessageModule.getKillmessageHandler().getKillMessages()) {
                    if (killmessageMember.hasMessageUnlocked(killMessage)) unlockedK++;
                }

                return unlockedK;
            }
        }
    }

    /**
     * Matches without regard to case, so "killsound" returns KILL_SOUNDS. Types without a voucher
     * are skipped, and a string that matches no type returns null.
     */
    public static CosmeticType fromVoucher(String voucher) {
        for (CosmeticType cosmeticType : CACHE) {
            if (cosmeticType.voucher == null) continue;
            if (cosmeticType.voucher.equalsIgnoreCase(voucher)) return cosmeticType;
        }
        return null;
    }

}
