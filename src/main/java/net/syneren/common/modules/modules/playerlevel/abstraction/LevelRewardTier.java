/*
 * A reward tier identified by its identifiable name alone. equals and hashCode ignore the display
 * name, so two tiers with the same name are interchangeable as map keys and list entries.
 */
package net.syneren.common.modules.modules.playerlevel.abstraction;

import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.syneren.common.core.NamedIdentifiable;

@Data
@AllArgsConstructor
public class LevelRewardTier implements NamedIdentifiable {
    private final String identifiableName;
    private final String displayName;


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LevelRewardTier that = (LevelRewardTier) o;
        return Objects.equals(identifiableName, that.identifiableName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(identifiableName);
    }

    public String getDisplayName() {
        // Removes every " Rewards" occurrence; for example, "Gold Rewards" is shown as "Gold".
        if(displayName.contains(" Rewards")) {
            return displayName.replace(" Rewards", "");
        }
        return displayName;
    }
}
