package net.syneren.common.member.interfaces;

/**
 * Represents a discord member
 */
public interface DiscordMember extends Member, GlobalMember {

    /**
     * Gets the discord id
     */
    String getDiscordId();

    /**
     * Whether the member is a donator on the discord
     */
    boolean isDiscordDonator();

    /**
     * Whether the member is boosting the discord
     */
    boolean isDiscordBoosting();

    /**
     * Loads the discord id
     */
    void loadDiscord();

    /**
     * Get whether the user is linked to a discord account
     */
    default boolean isDiscordLinked() {
        // Linked means only that an id is present; the id is not validated.
        return getDiscordId() != null;
    }

}
