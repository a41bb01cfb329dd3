/*
 * Builds and sends the custom player list. A generator supplies TabEntry rows, which become Bars
 * with fixed per-slot UUIDs and are packed into ADD_PLAYER or REMOVE_PLAYER packets by
 * BarPacketFactory. The header and footer come from the module's configured lines with
 * placeholders filled in. Packet sends run on the module's shared executor, and header/footer
 * sends in updateAll run on the scheduler's async threads. updateAll refreshes every online member
 * and is throttled by the nextUpdateAll timestamp.
 */
package net.syneren.common.modules.modules.tablist;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.tablist.gameprofile.Bar;
import net.syneren.common.modules.modules.tablist.packets.BarPacketFactory;
import net.syneren.common.placeholders.CommonPlaceholders;
import net.syneren.common.utils.Util;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TablistManager {

  public static final UUID[] BARS;

  // Fixed UUIDs for the 80 tab slots, the slot index is encoded in the third group
  static {
    BARS = new UUID[80];
    for (int i = 0; i < 80; i++) {
      // The index is written in decimal and padded to two digits, so slot 7 becomes
      // 00000000-0000-0007-0000-000000000000 and slot 42 becomes
      // 00000000-0000-0042-0000-000000000000.
      BARS[i] = UUID.fromString(String
          .format("00000000-0000-00%s-0000-000000000000", i < 10 ? "0" + i : Integer.toString(i)));
    }
  }

  private final TablistModule module;
  @Nullable
  private TablistGenerator<? extends Member> generator;
  /**
   * Epoch milliseconds before which updateAll returns immediately; 0 means no full update has run
   * yet.
   */
  private long nextUpdateAll;

  public TablistManager(TablistModule module, @Nullable TablistGenerator<? extends Member> generator)
      throws Exception {
    this.module = module;
    this.generator = generator;

    // Any exception from loading the packet field propagates out of the constructor, so the caller
    // gets no manager at all.
    BarPacketFactory.loadInfoField();
  }

  public void sendTablist(Member member) {
    sendTablist(getTabListBars(member), member);
  }

  public void removeTablist(Member member) {
    removeTablist(getTabListBars(member), member);
  }

  @Nullable
  public Bar[] getTabListBars(Member member) {
    // A null result makes sendTablist send only the header and footer, and makes removeTablist do
    // nothing.
    if (generator == null) {
      return null;
    }

    TabEntry[] entries = generator.generateBars0(member);

    Bar[] bars = new Bar[entries.length];
    for (int i = 0; i < entries.length; i++) {
      try {
        TabEntry entry = entries[i];
        // Row i always gets slot UUID BARS[i]. A generator returning more than 80 rows makes
        // BARS[i] throw; that exception, like any other failure for a row, is swallowed and leaves
        // bars[i] null.
        Bar bar = new Bar(BARS[i], i, entry.text, entry.ping, entry.head);
        bars[i] = bar;
      } catch (Exception ignored) {
      }
    }

    return bars;
  }

  public void updateAll() {
    // Throttle full updates to at most one every two seconds
    if (nextUpdateAll != 0 && System.currentTimeMillis() < nextUpdateAll) {
      return;
    }

    // For example, a call at 10000 ms sets the limit to 12000 ms, and calls before then are
    // dropped rather than deferred.
    nextUpdateAll = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(2);

    // The online list is captured once on the calling thread and shared by both async tasks below.
    final Collection<? extends Member> onlinePlayers = Members.getMemberList(Member.class);
    Core.getScheduler().runTaskAsynchronously(() -> {
      for (Member onlinePlayer : onlinePlayers) {
        sendHeaderAndFooter(onlinePlayer);
      }
    });

    if (generator != null) {
      TablistModule.executorService.submit(() -> {
        for (Member onlinePlayer : onlinePlayers) {
          try {
            Bar[] bars = getTabListBars(onlinePlayer);
            if (bars != null) {
              Object packet = BarPacketFactory.getPacket("ADD_PLAYER", bars);
              Core.getCompatibilityAPI().sendPacket(onlinePlayer, packet);
            } else {
              // getTabListBars returns null only when the generator is null, so this ends the loop
              // for every remaining player, not just the current one.
              return;
            }
          } catch (Exception ex) {
            Bukkit.getLogger()
                .log(Level.SEVERE, "An error occurred while sending tablist to all players.", ex);
          }
        }
      });
    }
  }

  public void sendTablist(Bar[] bars, Player player) {
    // The header and footer are set on the caller's thread before the bar packet is queued.
    sendHeaderAndFooter(player);

    if (bars != null) {
      TablistModule.executorService.submit(() -> {
        try {
          // Unlike updateAll, this path requires exactly 80 bars. Any other count is logged as an
          // error and nothing is sent.
          Validate.isTrue(bars.length == 80, "entries table must have 80 objects!");

          Object packet = BarPacketFactory.getPacket("ADD_PLAYER", bars);
          Core.getCompatibilityAPI().sendPacket(player, packet);
        } catch (Exception ex) {
          Bukkit.getLogger()
              .log(Level.SEVERE,
                  "An error occurred while sending tablist for player " + player.getName() + ".",
                  ex);
        }
      });
    }
  }

  public void removeTablist(Bar[] bars, Player player) {
    if (bars == null) {
      return;
    }

    TablistModule.executorService.submit(() -> {
      try {
        Object packet = BarPacketFactory.getPacket("REMOVE_PLAYER", bars);
        Core.getCompatibilityAPI().sendPacket(player, packet);
      } catch (Exception ex) {
        Bukkit.getLogger()
            .log(Level.SEVERE,
                "An error occurred while removing tablist for player " + player.getName() + ".",
                ex);
      }
    });
  }

  private void sendHeaderAndFooter(Player player) {
    // Nothing is sent unless custom-header is enabled, and nothing is sent to a player who has
    // gone offline.
    if (!module.isCustomHeader()) {
      return;
    }

    if (!player.isOnline()) {
      return;
    }

    String header = toOneString(module.getHeader(), player);
    String footer = toOneString(module.getFooter(), player);

    Core.getCompatibilityAPI().setPlayerListHeaderFooter(player, header, footer);
  }

  private String toOneString(String[] array, Player player) {
    // The lines are joined with newlines, then common placeholders and {server} are replaced, then
    // colors applied. For example, lines {"A", "On {server}"} with server "Hub" become "A\nOn
    // Hub"; an unset server gives the text "null".
    String join = StringUtils.join(array, "\n");
    join = CommonPlaceholders.replacePlaceholder(join, player);
    join = Util.replacePlaceholder(join, "{server}", String.valueOf(module.getServer()));
    join = Util.color(join);
    return join;
  }

  public void setGenerator(@Nullable TablistGenerator<? extends Member> generator) {
    this.generator = generator;
  }
}
