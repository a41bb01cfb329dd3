/*
 * Supplies the random message pick shared by kill message implementations, drawing from whatever
 * getMessages returns.
 */
package net.syneren.common.modules.modules.killmessage.cosmetic;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class AbstractKillMessage implements KillMessage {

    private final Random random = new Random();

    @Override
    public String getRandomMessage(KillType killType) {
        // Copied into a List for index access. An empty collection makes nextInt(0) throw
        // IllegalArgumentException.
        List<String> messages = new ArrayList<>(this.getMessages(killType));

        return messages.get(this.random.nextInt(messages.size()));
    }
}
