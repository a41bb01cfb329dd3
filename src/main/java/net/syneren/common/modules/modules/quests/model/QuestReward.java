package net.syneren.common.modules.modules.quests.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * One reward of a quest: its display name, the action run when it is given, and the percent chance
 * that it is given.
 */
@Data
@AllArgsConstructor
public class QuestReward {

    private String display;
    private String action;
    /**
     * This is a percent, e.g. 25 for a one-in-four chance.
     */
    private double chance;

}
