/*
 * Holds the registry of cosmetics and hands out random unlocks. onEnable builds the settings,
 * loads them, and registers the player and admin commands and the member and voucher listeners.
 * Cosmetics enter the registry through registerCosmetic, and an id that is already taken is
 * rejected. Lookups either filter by class or search by id without regard to case. Kill messages
 * are not registered cosmetics. They come from the kill message module and are granted through a
 * console permission command, while every other type is added to the member directly.
 */
package net.syneren.common.modules.modules.cosmetics;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.cosmetics.command.AdminCosmeticsCommand;
import net.syneren.common.modules.modules.cosmetics.command.CosmeticsCommand;
import net.syneren.common.modules.modules.cosmetics.config.CosmeticModuleSettings;
import net.syneren.common.modules.modules.cosmetics.config.CosmeticsModuleConfig;
import net.syneren.common.modules.modules.cosmetics.member.CosmeticMember;
import net.syneren.common.modules.modules.cosmetics.member.CosmeticMemberListener;
import net.syneren.common.modules.modules.cosmetics.model.Cosmetic;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.killmessage.KillmessageMember;
import net.syneren.common.modules.modules.killmessage.KillmessageModule;
import net.syneren.common.modules.modules.killmessage.cosmetic.KillMessage;
import net.syneren.common.utils.Util;

public class CosmeticsModule extends CommonModule {

    /**
     * A global flag other code can read. It turns true only at the end of onEnable and false again
     * in onDisable.
     */
    public static boolean ENABLED = false;

    private CosmeticModuleSettings settings;

    private final List<Cosmetic> cosmetics = new ArrayList<>();


    @Override
    public ModuleConfig setupConfig() {
        return new CosmeticsModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // Settings must exist before loadConfig runs, because loadConfig calls settings.load on
        // this field.
        this.settings = new CosmeticModuleSettings(this);
        loadConfig();

        registerCommand(new CosmeticsCommand(this));
        registerCommand(new AdminCosmeticsCommand(this));

        registerListener(new CosmeticMemberListener(), new CosmeticVoucherListener(this));

        ENABLED = true;
        log("enabled");
    }

    @Override
    public void onDisable() {
        ENABLED = false;
        log("disabled");
    }

    @Override
    public void loadConfig() {
        settings.load();
    }


    public void registerCosmetic(Cosmetic... newCosmetics) {
        add(newCosmetics);
    }

    /**
     * Ids are compared through fromId, which ignores case. A cosmetic whose id clashes with one
     * already registered is logged and skipped, so the first registration wins.
     */
    private void add(Cosmetic... newCosmetics) {
        for (Cosmetic cosmetic : newCosmetics) {
            if (containsId(cosmetic.getIdentifiableName())) {
                error("Cosmetic already exists. Clashing on another cosmetic.");
                continue;
            }

            cosmetics.add(cosmetic);
        }
    }

    /**
     * Returns the cosmetic cast to clazz when it is an instance of it, and null otherwise.
     */
    public <T extends Cosmetic> T getCosmetics(Cosmetic cosmetic, Class<T> clazz) {
        if (clazz.isInstance(cosmetic)) {
            return clazz.cast(cosmetic);
        }

        return null;
    }

    /**
     * Chat colors and kill messages always give an empty list here. Every other type collects the
     * registered cosmetics of its class into a new list.
     */
    public List<Cosmetic> getCosmetics(CosmeticType cosmeticType) {
        List<Cosmetic> cosmetics = new ArrayList<>();

        if (cosmeticType == CosmeticType.CHAT_COLORS || cosmeticType == CosmeticType.KILL_MESSAGES) return cosmetics;

        cosmetics.addAll(getCosmetics(cosmeticType.getClassType()));

        return cosmetics;
    }

    /**
     * Returns false when nothing can be given: no kill message module, no kill message member, or
     * an empty pool. Returns true after a cosmetic is unlocked and the member is told.
     */
    public boolean giveRandomCosmetic(CosmeticMember member, CosmeticType cosmeticType) {
        if (cosmeticType == CosmeticType.KILL_MESSAGES) {
            KillmessageModule killmessageModule = Core.getModuleManager().get(KillmessageModule.class);
            if (killmessageModule == null) return false;

            KillmessageMember killmessageMember = Members.getMember(member, KillmessageMember.class);
            if (killmessageMember == null) return false;

            List<KillMessage> available = new ArrayList<>();

            for (KillMessage killMessage : killmessageModule.getKillmessageHandler().getKillMessages()) {
                // A kill message the member already has is left out of the pool unless the
                // ignore-unlocked setting is on. With that setting on, a repeat can be drawn.
                if (killmessageMember.hasMessageUnlocked(killMessage) && !settings.isIgnoreUnlocked()) {
                    continue;
                }

                available.add(killMessage);
            }

            if (available.isEmpty()) return false;
            // The draw is uniform. With 3 candidates, nextInt(3) yields index 0, 1 or 2.
            KillMessage killmessage = available.get(new Random().nextInt(available.size()));

            // Kill messages are unlocked through a LuckPerms permission
            Util.console("lp user " + member.getName() + " perm set " + killmessage.getPermission() + " true server=" + getConfig().getString("luckperms-context"));

            member.msg("&a&l(!)&a You unlocked the &f" + killmessage.getDisplayName() + "&a.");
            return true;
        }

        List<Cosmetic> available = new ArrayList<>();

        // The same ignore-unlocked rule applies here: with the setting on, owned cosmetics stay in
        // the pool.
        for (Cosmetic cosmetic : getCosmetics(cosmeticType)) {
            if (settings.isIgnoreUnlocked()) {
                available.add(cosmetic);
                continue;
            }

            if (!member.hasCosmetic(cosmetic)) {
                available.add(cosmetic);
            }
        }

        if (available.isEmpty()) return false;
        Cosmetic cosmetic = available.get(new Random().nextInt(available.size()));

        member.addCosmetic(cosmetic);
        // Kill streak effects get an extra word in the unlock message, and other types end right
        // after the name.
        member.msgPrefix("&a", "You unlocked the &f" + cosmetic.getName() + (cosmeticType == CosmeticType.KILLSTREAK_EFFECTS ? " Kill Streak Effect&a." : "&a."));

        return true;
    }

    /**
     * Skips null entries. A null class leaves the result empty.
     */
    public <T extends Cosmetic> List<T> getCosmetics(Class<T> clazz) {
        List<T> list = new ArrayList<>();

        for (Cosmetic cosmetic : cosmetics) {
            if (cosmetic == null || clazz == null) continue;

            if (clazz.isInstance(cosmetic)) {
                list.add(clazz.cast(cosmetic));
            }
        }

        return list;
    }

    /**
     * A linear scan that ignores case and returns the first match, or null if nothing matches.
     */
    public Cosmetic fromId(String id) {
        for (Cosmetic cosmetic : cosmetics) {
            if (cosmetic.getIdentifiableName().equalsIgnoreCase(id)) return cosmetic;
        }

        return null;
    }

    private boolean containsId(String id) {
        return fromId(id) != null;
    }

    public CosmeticModuleSettings getSettings() {
        return settings;
    }

    /**
     * Returns the registry list itself, not a copy.
     */
    public List<Cosmetic> getCosmetics() {
        return cosmetics;
    }
}
