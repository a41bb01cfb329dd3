/*
 * Shared base that picks one configured message at random for a kill type.
 */
package net.syneren.common.modules.modules.killmessagev2.cosmetic;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.syneren.common.modules.modules.killmessage.cosmetic.KillType;

public abstract class AbstractKillMessageV2 implements KillMessageV2 {

    private final Random random = new Random();

    @Override
    public String getRandomMessage(KillType killType) {
        List<String> messages = new ArrayList<>(getMessages(killType)); // copy into a list for indexed access

        // nextInt throws IllegalArgumentException when the kill type has no messages.
        return messages.get(random.nextInt(messages.size()));
    }

}
