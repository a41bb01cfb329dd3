/*
 * A ranked participant with two counters, lifetime reward points and progress in the current daily
 * competition, whose add methods treat a null counter as zero before adding.
 */
package net.syneren.common.modules.modules.competitions;

public interface CompetitionEntity {

    String getDisplayName();

    Long getPoints();

    void setPoints(Long points);

    default void addPoints(Long add) {
        Long current = getPoints();
        if (current == null) {
            current = 0L;
        }
        setPoints(current + add);
    }

    Long getCurrentCompetitionValue();

    void setCurrentCompetitionValue(Long add);

    default void addCurrentCompetitionValue(Long add) {
        Long current = getCurrentCompetitionValue();
        if (current == null) {
            current = 0L;
        }
        setCurrentCompetitionValue(current + add);
    }

}
