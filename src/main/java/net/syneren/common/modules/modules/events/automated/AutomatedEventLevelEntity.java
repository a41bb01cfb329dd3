/*
 * Tracks one player's or one group's progress in the active automated event, acting as the
 * LevelEntity that the player-level requirement code updates. Every progress call first passes
 * shouldAdd, which checks that the member joined the currently active event and has not finished
 * it. It then delegates to the LevelEntity defaults and copies the resulting progress into the
 * active event's result list under the player or group name. When groupId is null, level data
 * lives in the member's own event data; otherwise the entity keeps its own copy.
 * announceTaskCompletion marks every member of the group as completed, records finish times and
 * sends completion messages.
 */
package net.syneren.common.modules.modules.events.automated;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.events.EventsModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.time.DurationFormatter;

public class AutomatedEventLevelEntity implements LevelEntity {

    /**
     * Requirements of the active event grouped by type, built on the first call to
     * getAvailableRequirements and kept until setRequirements replaces them.
     */
    private Map<RequirementType, List<LevelRequirement>> requirements;

    private final EventsModule module;

    @Nullable
    private final AutomatedEventMember member;

    /**
     * Millisecond timestamps; completedSince - activeSince is the duration shown in completion
     * messages and stored for group results.
     */
    private long completedSince;
    private long activeSince;

    /**
     * Null means a solo entity bound to member; non-null means the entity stands for a whole
     * group.
     */
    @Nullable
    private String groupId;

    @Nullable
    private LevelData levelData;

    @Override
    public LevelData getLevelData() {
        // Solo entities read through to the member's data so progress is stored with the member;
        // group entities create their own LevelData on first access.
        if (groupId == null) return member.getAutomatedEventMemberData().getLevelData();
        if (levelData == null) levelData = new LevelData();
        return levelData;
    }

    @Override
    public void setLevelData(LevelData memberData) {
        // For a solo entity the data goes to the member and to the field, but the field is only
        // read back once a group id is set.
        if (groupId == null) member.getAutomatedEventMemberData().setLevelData(memberData);
        levelData = memberData;
    }

    @Override
    public void msg(String... args) {
        // Broadcasts to every listed member, whether or not they take part in the event.
        for (Member m : Members.getMemberList(Member.class)) {
            m.msg(args);
        }
    }

    @Override
    public Map<RequirementType, List<LevelRequirement>> getAvailableRequirements() {
        // With no active event a fresh empty map is returned and the cache is left untouched.
        if (module.getAutomatedEventManager().getActiveEvent() == null) return Maps.newHashMap();

        if (requirements == null) {
            Map<RequirementType, List<LevelRequirement>> reqs = new HashMap<>();
            for (LevelRequirement requirement :
                    module.getAutomatedEventManager().getActiveEvent().getRequirements()) {
                // Groups by type, e.g. requirements of types A, A, B become {A: [first, second],
                // B: [third]}.
                reqs.putIfAbsent(requirement.getRequirementType(), new ArrayList<>());
                reqs.get(requirement.getRequirementType()).add(requirement);
            }
            requirements = reqs;
        }
        return requirements;
    }

    @Override
    public void addRequirementProgress(LevelRequirement req, Member member) {
        // Progress from a member who fails shouldAdd is dropped without any message.
        if (!shouldAdd(member)) return;
        LevelEntity.super.addRequirementProgress(req, member);
        // The total is read back after the default implementation has updated it, so the stored
        // result amount is the running total, not the increment.
        long currentProgressAsInt = req.getCurrentProgressAsLong(this);
        setToResult(currentProgressAsInt);
    }

    @Override
    public void addRequirementProgress(LevelRequirement req, Member member, long value) {
        if (!shouldAdd(member)) return;
        LevelEntity.super.addRequirementProgress(req, member, value);
        long currentProgressAsInt = req.getCurrentProgressAsLong(this);
        setToResult(currentProgressAsInt);
    }

    @Override
    public void addRequirementProgress(RequirementType type, Member member) {
        if (!shouldAdd(member)) return;
        // Every requirement of this type is updated, and each one overwrites the same result
        // entry, so the last requirement in the list sets the amount.
        LevelEntity.super.addRequirementProgress(type, member);
        // An active event with no requirement of this type yields an empty list here.
        for (LevelRequirement req : getAvailableRequirements().getOrDefault(type, Collections.emptyList())) {
            long currentProgressAsInt = req.getCurrentProgressAsLong(this);
            setToResult(currentProgressAsInt);
        }
    }

    private void setToResult(long value) {
        AutomatedEventType eventType = module.getAutomatedEventManager().getEventType();
        // FIRST_TO_REACH ranks by completion time, so running amounts are not recorded.
        if (eventType == AutomatedEventType.FIRST_TO_REACH) return;

        // Lookup is by group name, or by the player's own name for solo entities (groupId null).
        String resultName = groupId == null ? member.getName()
                : module.getAutomatedEventManager().getExternalEventHook().getGroupName(groupId);
        AutomatedEventResult current = module.getAutomatedEventManager().getActiveEvent()
                .findCurrent(resultName);

        // The first progress creates the result with the current time, amount and group id; later
        // calls only replace the amount.
        if (current == null) {
            AutomatedEventResult result = new AutomatedEventResult(
                    resultName,
                    System.currentTimeMillis(),
                    value,
                    groupId
            );
            module.getAutomatedEventManager().getActiveEvent().getResults().add(result);
        } else {
            current.setAmount(value);
        }
    }

    /**
     * Requires an AutomatedEventMember, an active event, a stored event id equal to the active
     * event's UUID (so data from an earlier event is ignored) and no completion of that event yet.
     */
    private boolean shouldAdd(Member member) {
        AutomatedEventMember m = Members.getMember(member, AutomatedEventMember.class);
        if (m == null) return false;
        if (module.getAutomatedEventManager().getActiveEvent() == null) return false;
        if (m.getAutomatedEventMemberData().getActiveEventId() == null) return false;
        ActiveAutomatedEvent activeEvent = module.getAutomatedEventManager().getActiveEvent();
        if (!activeEvent.getUuid().equals(m.getAutomatedEventMemberData().getActiveEventId()))
            return false;
        return !m.getAutomatedEventMemberData().isCompleted(activeEvent);
    }

    @Override
    public boolean announceTaskCompletion(Member member) {
        List<AutomatedEventMember> members = getGroup();
        long time = System.currentTimeMillis();
        // Stored on the entity, so the {time} placeholder for every member uses this entity's
        // activeSince.
        completedSince = time;

        // A group gets a single full-result entry, named after the group, before the loop;
        // MOST_TO_REACH skips it because amounts from setToResult do the ranking there.
        if (groupId != null && !members.isEmpty()
                && module.getAutomatedEventManager().getEventType() != AutomatedEventType.MOST_TO_REACH)
            module.getAutomatedEventManager().getActiveEvent().getFullResults()
                    .add(new AutomatedEventResult(
                            module.getAutomatedEventManager().getExternalEventHook().getGroupName(groupId),
                            completedSince - activeSince));

        for (AutomatedEventMember m : members) {
            m.getAutomatedEventMemberData().setCompleted(true);

            StatsMember statsMember = Members.getMember(m, StatsMember.class);
            if (statsMember != null)
                statsMember.addStat(CommonStats.EVENTS_COMPLETED, 1);
            // All members of the group receive the same completion timestamp.
            m.getAutomatedEventMemberData().setCompletedSince(time);

            // A solo entity's group holds only its member, so exactly one entry is added, timed
            // from that member's own active and completed timestamps.
            if (groupId == null && module.getAutomatedEventManager().getEventType() != AutomatedEventType.MOST_TO_REACH)
                module.getAutomatedEventManager().getActiveEvent().getFullResults()
                        .add(new AutomatedEventResult(
                                member.getName(),
                                m.getAutomatedEventMemberData().getCompletedSince() -
                                        m.getAutomatedEventMemberData().getActiveSince()));

            // Static counter increased once per member, so a group of three adds three.
            AutomatedEventsStatistics.eventsCompleted++;

            if (module.getSettings().isUseSpecialSounds()) m.playSpecialSound("completed");
            AutomatedEvent event = module.getAutomatedEventManager().getActiveEvent().getEvent();
            module.getSettings().msg(m, "auto-event-completed", new PlaceholderBuilder()
                    .append("{time}", DurationFormatter.LONG.formatMillis(completedSince - activeSince))
                    .append("{event}", event.getName()));
        }
        return true;
    }

    /**
     * @return this member's group, or a list containing only this member
     */
    public List<AutomatedEventMember> getGroup() {
        if (groupId == null) return new ArrayList<>(Collections.singletonList(member));

        List<AutomatedEventMember> players = new ArrayList<>();
        // Group membership is decided by the hook's group id for each member compared with the
        // hook's id for this entity's member, not by the groupId field.
        for (AutomatedEventMember automatedEventMember : Members.getMemberList(AutomatedEventMember.class)) {
            String groupId = module.getAutomatedEventManager().getExternalEventHook().getGroupId(automatedEventMember);
            if (groupId != null &&
                    groupId.equals(module.getAutomatedEventManager().getExternalEventHook().getGroupId(member))) {
                players.add(automatedEventMember);
            }
        }
        return players;
    }

    public Map<RequirementType, List<LevelRequirement>> getRequirements() {
        return requirements;
    }

    public EventsModule getModule() {
        return module;
    }

    @Nullable
    public AutomatedEventMember getMember() {
        return member;
    }

    public long getCompletedSince() {
        return completedSince;
    }

    public long getActiveSince() {
        return activeSince;
    }

    @Nullable
    public String getGroupId() {
        return groupId;
    }

    public void setRequirements(Map<RequirementType, List<LevelRequirement>> requirements) {
        this.requirements = requirements;
    }

    public void setCompletedSince(long completedSince) {
        this.completedSince = completedSince;
    }

    public void setActiveSince(long activeSince) {
        this.activeSince = activeSince;
    }

    public void setGroupId(@Nullable String groupId) {
        this.groupId = groupId;
    }

    /**
     * When member is null, only the group paths can be used, because the solo branches of
     * getLevelData, setLevelData and setToResult dereference member.
     */
    public AutomatedEventLevelEntity(EventsModule module, @Nullable AutomatedEventMember member) {
        this.module = module;
        this.member = member;
    }
}
