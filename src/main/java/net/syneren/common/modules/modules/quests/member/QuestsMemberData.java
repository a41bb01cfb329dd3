/*
 * Stores a member's quest progress and quest master purchase counters and converts them to and
 * from JSON. Deserialization reads each key only if it is present and leaves defaults otherwise.
 * It then resolves the active quest object from its id through the quests module. Neither the
 * resolved Quest nor the entity is written by serialize, so after a load the Quest exists only if
 * the module and the id still resolve.
 */
package net.syneren.common.modules.modules.quests.member;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.syneren.common.Core;
import net.syneren.common.core.MemberData;
import net.syneren.common.member.core.CommonDataMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.modules.modules.quests.QuestsModule;
import net.syneren.common.modules.modules.quests.model.Quest;
import net.syneren.common.modules.modules.quests.model.QuestsEntity;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QuestsMemberData extends MemberData {

    /**
     * Persisted id of the active quest. It is null when no quest has been set or after a reset.
     */
    private String activeQuestId;
    /**
     * Start time in epoch milliseconds, combined with the quest duration to get the deadline. It
     * is 0 after a reset.
     */
    private long activeSince;
    /**
     * Epoch milliseconds of the last quest master purchase, compared by day with now to decide
     * whether the daily counter is zeroed.
     */
    private long lastQuestMasterPurchase;
    private int questMasterPurchases;
    private boolean completed;

    /**
     * Not written by serialize, so it does not survive a save and load.
     */
    private QuestsEntity entity;
    private LevelData levelData = new LevelData();
    /**
     * Marked transient and left out of serialize. Deserialize rebuilds it from activeQuestId.
     */
    private transient Quest activeQuest;

    @Override
    public String getColumn() {
        return "quests";
    }

    @Override
    public QuestsMemberData deserialize(JsonElement element) {
        JsonObject asJsonObject = element.getAsJsonObject();
        QuestsMemberData memberData = new QuestsMemberData();
        if (asJsonObject.has("activeQuestId")) memberData.setActiveQuestId(asJsonObject.get("activeQuestId").getAsString());
        if (asJsonObject.has("activeSince")) memberData.setActiveSince(asJsonObject.get("activeSince").getAsLong());
        if (asJsonObject.has("completed")) memberData.setCompleted(asJsonObject.get("completed").getAsBoolean());
        // A missing levelData key gives a fresh LevelData, so the field is not null after
        // deserializing.
        if (asJsonObject.has("levelData")) memberData.setLevelData(LevelData.deserialize(asJsonObject.get("levelData")));
        else memberData.setLevelData(new LevelData());

        if (memberData.getActiveQuestId() != null) {
            QuestsModule questsModule = Core.getModuleManager().get(QuestsModule.class);
            // If the module is not loaded or the id no longer names a quest, the id is kept but
            // the active quest stays null, so hasActiveQuest reports no quest.
            if (questsModule != null) {
                Quest quest = questsModule.fromId(memberData.getActiveQuestId());
                if (quest != null) {
                    memberData.setActiveQuest(quest);
                }
            }
        }

        if (asJsonObject.has("lastQuestMasterPurchase")) memberData.setLastQuestMasterPurchase(asJsonObject.get("lastQuestMasterPurchase").getAsLong());
        if (asJsonObject.has("questMasterPurchases")) memberData.setQuestMasterPurchases(asJsonObject.get("questMasterPurchases").getAsInt());
        return memberData;
    }

    @Override
    public void load(CommonDataMember member, @Nullable String data) {
        // Deserializes the stored string into the member's data, passing a new empty instance as
        // the third argument to deserializeMemberData.
        member.setQuestsMemberData(member.deserializeMemberData(data, QuestsMemberData.class, new QuestsMemberData()));
    }

    @Override
    public QuestsMemberData getData(CommonDataMember member) {
        return member.getQuestsMemberData();
    }

    @Override
    public @NotNull JsonElement serialize() {
        return JsonBuilder.object()
                .add("activeQuestId", activeQuestId)
                .add("activeSince", activeSince)
                .add("completed", completed)
                .add("levelData", levelData.serialize())
                .add("lastQuestMasterPurchase", lastQuestMasterPurchase)
                .add("questMasterPurchases", questMasterPurchases)
                .build();
    }

    public String getActiveQuestId() {
        return activeQuestId;
    }

    public long getActiveSince() {
        return activeSince;
    }

    public long getLastQuestMasterPurchase() {
        return lastQuestMasterPurchase;
    }

    public int getQuestMasterPurchases() {
        return questMasterPurchases;
    }

    public boolean isCompleted() {
        return completed;
    }

    public QuestsEntity getEntity() {
        return entity;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    public Quest getActiveQuest() {
        return activeQuest;
    }

    public void setActiveQuestId(String activeQuestId) {
        this.activeQuestId = activeQuestId;
    }

    public void setActiveSince(long activeSince) {
        this.activeSince = activeSince;
    }

    public void setLastQuestMasterPurchase(long lastQuestMasterPurchase) {
        this.lastQuestMasterPurchase = lastQuestMasterPurchase;
    }

    public void setQuestMasterPurchases(int questMasterPurchases) {
        this.questMasterPurchases = questMasterPurchases;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setEntity(QuestsEntity entity) {
        this.entity = entity;
    }

    public void setLevelData(LevelData levelData) {
        this.levelData = levelData;
    }

    public void setActiveQuest(Quest activeQuest) {
        this.activeQuest = activeQuest;
    }

}
