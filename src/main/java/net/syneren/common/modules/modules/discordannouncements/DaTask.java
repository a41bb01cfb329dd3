/*
 * Runs on a timer and sends each enabled message whose schedule has come due.
 */
package net.syneren.common.modules.modules.discordannouncements;

import net.syneren.common.modules.modules.discordannouncements.message.DaMessage;
import net.syneren.common.modules.modules.discordannouncements.message.DaMessageConfig;
import net.syneren.common.utils.time.Time;

public class DaTask implements Runnable {

    @Override
    public void run() {
        long now = Time.getEpoch();
        for (DaMessageConfig config : DaDao.getInstance().getMessages()) {
            for (DaMessage message : config.getMessages().values()) {
                // The enabled check comes first, so disabled messages never advance nextUpdate.
                // updateTime both reports that a slot has passed and moves on to the next slot.
                if (message.isEnabled() && message.updateTime(now)) {
                    message.sendToDiscord();
                }
            }
        }
    }

}
