/*
 * Runs a recurring timed giveaway. onEnable creates the data holder, builds the event from config,
 * then loads the saved next time, so loadConfig must run before the timer reads keyAllEvent. A
 * repeating asynchronous task posts warnings at 5, 3 and 1 minutes before the deadline. When the
 * deadline passes, it moves nextKeyAll one interval ahead and hands the broadcast and rewards to
 * runTask. onDisable saves nextKeyAll so the schedule survives a restart.
 */
package net.syneren.common.modules.modules.keyallevent;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;
import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.DiscordMember;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.keyallevent.model.KeyAllEvent;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;

@Getter
@Setter
public class KeyAllEventModule extends CommonModule {

  /**
   * Static flag set at the end of onEnable and cleared first in onDisable.
   */
  public static boolean ENABLED;

  private KeyAllData data;
  private KeyAllEvent keyAllEvent;
  private long nextKeyAll;

  @Override
  public ModuleConfig setupConfig() {
    return new KeyAllEventModuleConfig(this);
  }

  @Override
  public void onEnable() {
    data = new KeyAllData();

    loadConfig();

    data.load(this);

    registerCommand(new KeyAllEventCommand(this));

    registerTask(
        Core.getScheduler().runTaskTimerAsynchronously(() -> {
          // A value of 0 means nothing was loaded, so the first tick only schedules a time one
          // interval ahead and skips the checks.
          if (nextKeyAll == 0) {
            nextKeyAll = System.currentTimeMillis() + keyAllEvent.getIntervalInMillis();
            return;
          }

          // Announce the upcoming key all once at each of these minute marks
          for (Integer integer : Arrays.asList(1, 3, 5)) {
            if (!keyAllEvent.isBroadcasted(integer)) {
              // Each warning fires once the time is inside its window. Starting two minutes before
              // the deadline, the 3 and 5 marks both fire on the same tick, and the 1 mark fires
              // later.
              if (System.currentTimeMillis() >= (nextKeyAll - TimeUnit.MINUTES.toMillis(integer))) {
                keyAllEvent.setInterval(integer, true);

                Util.broadcast("");
                Util.broadcast("&e&LEMB&6&lER&c&lHO&4&lLD&c&l KEYALL &f: Key all within " + integer + " minutes!");
                Util.broadcast("");

                // The Discord post goes out only with the 5-minute warning and is guarded by its
                // own flag, so it is sent at most once until that flag changes.
                if (integer == 5) {
                  if (!keyAllEvent.isHasDiscordMessage()) {
                    keyAllEvent.setHasDiscordMessage(true);
                    Core.getModuleManager().sendDiscordMessage("925788088775614484",
                        new String[]{"\ud83d\udd11 In just five minutes, the **EMBERHOLD KEYALL** will begin so join now at **play.emberhold.example** and don't miss out on those free keys!"},
                        true);
                  }
                }
              }
            }
          }

          if (System.currentTimeMillis() >= nextKeyAll) {
            // The next deadline is set before reset() and before the rewards are queued, so later
            // ticks measure from the new time.
            nextKeyAll = System.currentTimeMillis() + keyAllEvent.getIntervalInMillis();
            keyAllEvent.reset();

            // Broadcasting and running console commands are handed to runTask instead of running
            // on the asynchronous timer thread.
            Core.getScheduler().runTask(() -> {
              Util.broadcast("");
              Util.broadcast("&e&LEMB&6&lER&c&lHO&4&lLD&c&l KEYALL &f: Everyone online received a free key! Make sure you have your discord linked!");
              Util.broadcast("");

              for (DiscordMember member : Members.getMemberList(DiscordMember.class)) {
                // Only members with a linked Discord account get the voucher console command; the
                // rest only get a message.
                if (member.isDiscordLinked()) {
                  Util.console("vouchers give " + member.getName() + " Keycrate1 1");
                } else {
                  member.msg("&e&LEMB&6&lER&c&lHO&4&lLD&c&l KEYALL &f: You did not have your account linked, make sure to join our discord at &ewww.emberhold.example/discord");
                }
              }
            });
          }
        }, 20L, 20L)
    );

    log("enabled");
    ENABLED = true;
  }

  @Override
  public void onDisable() {
    ENABLED = false;

    // Assumes onEnable ran, because data is created there.
    data.save(this);
  }

  @Override
  public void loadConfig() {
    // Each call replaces keyAllEvent with a new instance that has only a name and a command list
    // set.
    Config config = getConfig();

    this.keyAllEvent = new KeyAllEvent();
    this.keyAllEvent.setName(config.getString("name"));
    this.keyAllEvent.setCommandsToExecute(config.getStringList("commands"));
  }
}
