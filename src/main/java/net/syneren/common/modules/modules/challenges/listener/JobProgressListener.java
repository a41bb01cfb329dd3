/*
 * Listens for mission job progress and feeds it into every challenge entity of that player through
 * the challenge handler. After each update it scans the entity's progress map and fires a
 * `MemberCompleteChallengeEvent` for every entry marked completed. That includes entries that were
 * already completed before this update.
 */
package net.syneren.common.modules.modules.challenges.listener;

import java.util.HashMap;
import java.util.Map;

import net.syneren.common.events.MemberCompleteChallengeEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.challenges.ChallengeEntity;
import net.syneren.common.modules.modules.challenges.ChallengeModule;
import net.syneren.common.modules.modules.challenges.data.Challenge;
import net.syneren.common.modules.modules.challenges.data.ChallengeProgress;
import net.soltaro.modules.missions.event.MissionJobProgressEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class JobProgressListener implements Listener {

    private final ChallengeModule module;

    public JobProgressListener(ChallengeModule module) {
        this.module = module;
    }

    @EventHandler
    public void onMissionJobProgressEvent(MissionJobProgressEvent event) {
        for (ChallengeEntity entity : module.getChallengeEntities(event.getPlayer())) {
            // Progress has to be applied before the scan below, so that challenges finished by
            // this very update are counted.
            module.getHandler().handleProgress(entity, event.getJob(), event.getValue(), event.isSet());
            Map<Challenge, ChallengeProgress> challengeProgress = new HashMap<>();
            // The scan runs over a copy, so listeners that change the entity's map during
            // `callEvent` do not disturb the loop.
            challengeProgress.putAll(entity.getChallengeProgress());
            for (ChallengeProgress value : challengeProgress.values()) {
                if (value.isCompleted())
                    Bukkit.getServer().getPluginManager().callEvent(new MemberCompleteChallengeEvent(Members.getMember(event.getPlayer())));
            }
        }

    }
}
