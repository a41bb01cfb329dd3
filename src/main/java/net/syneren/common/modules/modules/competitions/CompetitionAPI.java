package net.syneren.common.modules.modules.competitions;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Lookup and listing of competition entries; the module reads both through whichever
 * implementation is set with setApi.
 */
public interface CompetitionAPI {

    /**
     * Gets the competition {@link CompetitionEntity} by player
     * @param player to get {@link CompetitionEntity} from
     * @return {@link CompetitionEntity}
     */
    CompetitionEntity getCompetitionEntityByPlayer(Player player);

    /**
     * @return all {@link CompetitionEntity}
     */
    List<CompetitionEntity> getCompetitionEntities();
}
