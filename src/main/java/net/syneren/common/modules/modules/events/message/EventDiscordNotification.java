package net.syneren.common.modules.modules.events.message;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The Discord channel an event announcement goes to, and the lines sent there.
 */
@Getter
@AllArgsConstructor
public class EventDiscordNotification {

    private final String channel;
    /**
     * One entry per line sent to the channel.
     */
    private final List<String> message;

}
