package net.syneren.common.utils.menu.custom;

import java.util.Optional;

/**
 * What a configured click line does, chosen by its leading identifier, e.g. "[console] give
 * {player} diamond 1".
 */
public enum ClickActionType {

    CLOSE("[close]"),
    PLAYER("[player]"),
    CONSOLE("[console]"),
    MESSAGE("[message]"),
    SOUND("[sound]"),
    PLAYER_COMMAND_EVENT("[commandevent]");

    private final String identifier;

    ClickActionType(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /**
     * The type whose identifier the line starts with, ignoring case.
     */
    public static Optional<ClickActionType> getType(String line) {
        // Leading whitespace is ignored, so "  [CONSOLE]say hi" matches CONSOLE.
        String trimmed = line.trim();
        for (ClickActionType type : values()) {
            // Only the start is compared, ignoring case. A line shorter than the identifier never
            // matches.
            if (trimmed.regionMatches(true, 0, type.identifier, 0, type.identifier.length())) {
                return Optional.of(type);
            }
        }
        // Empty when no known identifier leads the line.
        return Optional.empty();
    }
}
