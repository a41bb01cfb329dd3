/*
 * Connects one quest member to the level and requirement system. Level data lives on the member's
 * quest data and is created on first read. Requirements come from the member's active quest,
 * grouped by type and cached in a field. Each progress overload first passes shouldAdd and only
 * then delegates to the interface default. So progress counts only while the given member has an
 * active quest whose key matches the stored active quest id and which is not yet completed.
 * Completion marks the quest done, adds a stat, resets the active-since time and tells the member
 * how long they have to claim.
 */
package net.syneren.common.modules.modules.quests.model;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.quests.QuestsModule;
import net.syneren.common.modules.modules.quests.member.QuestsMember;
import net.syneren.common.utils.time.DurationFormatter;

public class QuestsEntity implements LevelEntity {

    /**
     * Active-quest requirements grouped by type. It stays null until getAvailableRequirements
     * first builds it, and setRequirements can replace it.
     */
    private Map<RequirementType, List<LevelRequirement>> requirements;
    private final QuestsModule module;
    private final QuestsMember member;

    @Override
    public LevelData getLevelData() {
        // The LevelData is created on first access and stored back on the member data, so later
        // reads return that same instance rather than null.
        if(member.getQuestsMemberData().getLevelData() == null) {
            member.getQuestsMemberData().setLevelData(new LevelData());
        }
        return member.getQuestsMemberData().getLevelData();
    }

    @Override
    public void setLevelData(LevelData memberData) {
        member.getQuestsMemberData().setLevelData(memberData);
    }
    @Override
    public void msg(String... args) {
        // Sends the message only to the loaded member this entity belongs to.
        for (Member member : net.syneren.common.member.Members.getMemberList(Member.class)) {
            // Compares instances, not equality. Each loaded member whose QuestsMember view is not
            // this entity's member is skipped, so nothing is sent when that member is not loaded.
            if (net.syneren.common.member.Members.getMember(member, QuestsMember.class) != this.member) continue;
            member.msg(args);
        }
    }

    @Override
    public Map<RequirementType, List<LevelRequirement>> getAvailableRequirements() {
        // Without an active quest, each call returns a new empty map and leaves the cache
        // untouched.
        if(!member.hasActiveQuest()){
            return Maps.newHashMap();
        }
        // The map is built only once. For example, r1 (type X), r2 (type Y) and r3 (type X) become
        // {X=[r1, r3], Y=[r2]}, and each list keeps the quest's order.
        if(requirements == null){
            final Map<RequirementType, List<LevelRequirement>> reqs = new HashMap<>();
            for(LevelRequirement requirement : member.getActiveQuest().getRequirements()){
                // putIfAbsent creates a type's list only on its first occurrence, so later
                // requirements of that type are appended instead of replacing the list.
                reqs.putIfAbsent(requirement.getRequirementType(), new ArrayList<>());
                reqs.get(requirement.getRequirementType()).add(requirement);
            }
            this.requirements = reqs;
        }
        return this.requirements;
    }

    @Override
    public void addRequirementProgress(LevelRequirement req, final Member member) {
        // All three overloads use the same gate and do nothing when it fails.
        if(!shouldAdd(member)) return;

        LevelEntity.super.addRequirementProgress(req, member);
    }

    @Override
    public void addRequirementProgress(final LevelRequirement req, final Member member, final long value) {
        if(!shouldAdd(member)) return;

        LevelEntity.super.addRequirementProgress(req, member, value);
    }

    @Override
    public void addRequirementProgress(final RequirementType type, final Member member) {
        if(!shouldAdd(member)) return;

        LevelEntity.super.addRequirementProgress(type, member);
    }

    /**
     * Checks the member passed in, not this entity's member. It returns false when there is no
     * quest view or no active quest, when the active quest's key differs from the stored id
     * (ignoring case), or when the quest is already completed.
     */
    private boolean shouldAdd(final Member member) {
        final QuestsMember m = net.syneren.common.member.Members.getMember(member, QuestsMember.class);
        if(m == null) return false;

        if(!m.hasActiveQuest()) return false;

        final Quest activeQuest = m.getActiveQuest();
        if(!activeQuest.getKey().equalsIgnoreCase(m.getQuestsMemberData().getActiveQuestId())) return false;

        return !m.getQuestsMemberData().isCompleted();
    }

    @Override
    public boolean announceTaskCompletion(final Member member) {
        final QuestsMember m = net.syneren.common.member.Members.getMember(member, QuestsMember.class);
        if(m == null) return false;
        // Setting completed first makes every later progress call fail shouldAdd. The method
        // returns false only when the member has no quest view.
        m.getQuestsMemberData().setCompleted(true);

        final StatsMember statsMember = net.syneren.common.member.Members.getMember(member, StatsMember.class);
        if (statsMember != null) statsMember.addStat(CommonStats.EVENTS_COMPLETED, 1);

        member.msgPrefix("&a", "You have completed the &f" + m.getActiveQuest().getName() + " Quest&a. Claim your rewards in the &f/quests&a menu.");
        // The active-since time is reset to now just before the member is told the claim time,
        // which is taken from the active quest's duration.
        m.getQuestsMemberData().setActiveSince(System.currentTimeMillis());
        member.msg("&7You have " + DurationFormatter.LONG.formatMillis(m.getQuestsMemberData().getActiveQuest().getTimeInMillis()) + " &7to claim your reward.");
        return true;
    }

    // Getters

    public Map<RequirementType, List<LevelRequirement>> getRequirements() {
        return this.requirements;
    }

    public QuestsModule getModule() {
        return this.module;
    }

    public QuestsMember getMember() {
        return this.member;
    }

    // Setters

    public void setRequirements(final Map<RequirementType, List<LevelRequirement>> requirements) {
        this.requirements = requirements;
    }

    /**
     * Leaves requirements null, so the first getAvailableRequirements call with an active quest
     * builds it.
     */
    public QuestsEntity(final QuestsModule module, final QuestsMember member) {
        this.module = module;
        this.member = member;
    }
}
