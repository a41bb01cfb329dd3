/*
 * Adds quest state handling to a member, with the data kept in the QuestsMemberData the
 * implementing member supplies. A quest counts as active only while one is set and the current
 * time is at or before its start plus its duration. Starting and resetting a quest overwrite the
 * same fields. The daily quest master purchase count is zeroed when it is read on a day other than
 * that of the last purchase.
 */
package net.syneren.common.modules.modules.quests.member;

import java.time.Instant;
import java.time.LocalDateTime;
import java.util.TimeZone;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.modules.modules.quests.model.Quest;
import net.syneren.common.utils.Util;

import org.bukkit.permissions.PermissionAttachmentInfo;

public interface QuestsMember extends Member {

    QuestsMemberData getQuestsMemberData();

    void setQuestsMemberData(QuestsMemberData questsMemberData);


    default boolean hasActiveQuest() {
        return getActiveQuest() != null && isActiveQuestGoing();
    }

    default Quest getActiveQuest() {
        return getQuestsMemberData().getActiveQuest();
    }

    default boolean isActiveQuestGoing() {
        if (getActiveQuest() == null) return false;
        // Example: a quest started at 1,000 ms with a 600,000 ms duration is still going through
        // 601,000 ms inclusive.
        return System.currentTimeMillis() <= getQuestsMemberData().getActiveSince() + getActiveQuest().getTimeInMillis();
    }

    default void activateQuest(Quest quest) {
        if (getQuestsMemberData() == null) setQuestsMemberData(new QuestsMemberData());
        getQuestsMemberData().setActiveQuest(quest);
        getQuestsMemberData().setActiveQuestId(quest.getKey());
        getQuestsMemberData().setActiveSince(System.currentTimeMillis());
        getQuestsMemberData().setLevelData(new LevelData());
        getQuestsMemberData().setCompleted(false);
    }

    /**
     * Unlike activateQuest, this does not create the data object when it is null.
     */
    default void resetActiveQuest() {
        getQuestsMemberData().setActiveQuest(null);
        getQuestsMemberData().setActiveQuestId(null);
        getQuestsMemberData().setActiveSince(0);
        getQuestsMemberData().setLevelData(new LevelData());
        getQuestsMemberData().setCompleted(false);
    }


    default int getDailyQuestMasterPurchaseLimit() {
        int amount = 1;
        for (PermissionAttachmentInfo perms : getEffectivePermissions()) {
            // The limit is the text after the permission prefix: a permission ending in limit.3
            // splits into an empty string and "3", giving 3. With several matching permissions,
            // the last one iterated wins, and 1 is passed as the parse fallback.
            if (perms.getPermission().startsWith("grizzly.questmaster.limit.")) {
                String[] spl = perms.getPermission().split("grizzly.questmaster.limit.");
                if (spl.length > 1) amount = Util.parseInt(spl[1], 1);
            }
        }
        return amount;
    }

    default int getDailyQuestMasterPurchasesLeft() {
        int dailyPurchaseLimit = getDailyQuestMasterPurchaseLimit();
        // When the last purchase was not today, the stored count is zeroed here, so reading the
        // purchases left also starts the new day's count.
        if (isLastQuestPurchaseToday()) {
            return Math.max(0, dailyPurchaseLimit - getQuestsMemberData().getQuestMasterPurchases());
        } else {
            getQuestsMemberData().setQuestMasterPurchases(0);
            return dailyPurchaseLimit;
        }
    }

    default LocalDateTime getLastQuestPurchaseDay() {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(getQuestsMemberData().getLastQuestMasterPurchase()), TimeZone.getDefault().toZoneId());
    }

    default boolean isLastQuestPurchaseToday() {
        return LocalDateTime.now().getDayOfYear() == getLastQuestPurchaseDay().getDayOfYear();
    }

}
