/*
 * Gives any member a default lifecycle for taking part in an automated event, and keeps all of it
 * in the member's AutomatedEventMemberData. startPlayingEvent binds the data to an event's UUID
 * and starts its clock. adjustEventData and resetEventValues clear that binding once the event is
 * gone or replaced. addWonRewards queues placement rewards as unclaimed entries that expire after
 * three days.
 */
package net.syneren.common.modules.modules.events.automated;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.sound.SoundHandler;
import net.syneren.common.modules.modules.sound.player.Song;
import net.syneren.common.modules.modules.sound.player.SongPlayer;

public interface AutomatedEventMember extends Member {

	/**
	 * Implementations must not return null, because every default method below dereferences the
	 * result directly.
	 */
	AutomatedEventMemberData getAutomatedEventMemberData();
	void setAutomatedEventMemberData(AutomatedEventMemberData automatedEventMemberData);

	/**
	 * Brings the stored state in line with the manager. Nothing happens when the member is in no
	 * event. The state is wiped when no event is active or when the active event's UUID differs
	 * from the stored one, so progress from a finished event never carries into the next.
	 */
	default void adjustEventData(AutomatedEventManager manager) {
		AutomatedEventMemberData automatedEventMemberData = getAutomatedEventMemberData();
		if (automatedEventMemberData.getActiveEventId() == null) return;
		if (manager.getActiveEvent() == null) {
			resetEventValues();
			return;
		}
		if (!manager.getActiveEvent().getUuid().equals(automatedEventMemberData.getActiveEventId())) resetEventValues();
	}


	/**
	 * Returns the data to the not-participating state. levelData becomes null, and the data's
	 * getLevelData later supplies a fresh empty one.
	 */
	default void resetEventValues() {
		AutomatedEventMemberData automatedEventMemberData = this.getAutomatedEventMemberData();
		automatedEventMemberData.setActiveEventId(null);
		automatedEventMemberData.setCompleted(false);
		automatedEventMemberData.setCompletedSince(0L);
		automatedEventMemberData.setActiveSince(0L);
		automatedEventMemberData.setLevelData(null);
		automatedEventMemberData.setEntity(null);
	}

	/**
	 * Returns false for a null event or when the member holds no event id; otherwise it is true
	 * only when the two UUIDs match.
	 */
	default boolean isPlayingInEvent(ActiveAutomatedEvent event) {
		if (event == null || this.getAutomatedEventMemberData().getActiveEventId() == null) return false;
		return event.getUuid().equals(this.getAutomatedEventMemberData().getActiveEventId());
	}

	/**
	 * Unclaimed rewards are left untouched, so rewards from earlier events survive joining a new
	 * one, while level progress restarts from an empty LevelData.
	 */
	default void startPlayingEvent(ActiveAutomatedEvent activeEvent) {
		AutomatedEventMemberData automatedEventMemberData = this.getAutomatedEventMemberData();
		automatedEventMemberData.setActiveEventId(activeEvent.getUuid());
		automatedEventMemberData.setCompleted(false);
		automatedEventMemberData.setCompletedSince(0L);
		automatedEventMemberData.setActiveSince(System.currentTimeMillis());
		automatedEventMemberData.setLevelData(new LevelData());
	}

	/**
	 * Looks up the sound at a path built from the key, plays it to this member's player, and sets
	 * the tick before starting playback.
	 */
	default void playSpecialSound(String key) {
		Song sound = SoundHandler.getInstance()
				.getSound("plugins/Grizzly/sounds/event-" + key);
		SongPlayer songPlayer = SoundHandler.getInstance().playSound(sound, this.getPlayer(), this.getPlayer());
		songPlayer.setTick((short) -3);
		songPlayer.setPlaying(true);
	}

	/**
	 * Example: rewards needing places -1, 1 and 2 with place 1 add two entries, the -1 one and the
	 * place-1 one. Each is stamped with the current time, which starts its three-day claim window.
	 */
	default void addWonRewards(AutomatedEvent event, int place) {
		AutomatedEventMemberData automatedEventMemberData = getAutomatedEventMemberData();
		for (LevelReward reward : event.getRewards()) {
			// A needed place of -1 means the reward is given regardless of placement
			if (reward.getNeededPlace() != -1) {
				if (reward.getNeededPlace() == place) {
					automatedEventMemberData.getUnclaimedRewards().add(new AutomatedEventUnclaimedReward(System.currentTimeMillis(), event.getKey(), reward.getDisplay(), reward.getAction()));
				}
			} else {
				automatedEventMemberData.getUnclaimedRewards().add(new AutomatedEventUnclaimedReward(System.currentTimeMillis(), event.getKey(), reward.getDisplay(), reward.getAction()));
			}
		}
	}

}
