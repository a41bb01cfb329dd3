/*
 * Adds an "adminregions" player command that lists, to the sender, each region in the member's
 * stored region set together with its world name.
 */
package net.syneren.common.listeners.region;

import net.syneren.common.commands.core.Command;
import net.syneren.common.core.Region;
import net.syneren.common.member.interfaces.Member;

public class AdminRegionsCommand extends Command<Member> {

  public AdminRegionsCommand() {
    super("adminregions");
  }

  @Override
  public void onPlayerCommand(final Member member, final String label, final String[] args) {
    member.msg("&c&l(!)&c You are in the following regions: ");
    // Reads the set RegionHandler last recorded, not a fresh lookup at the member's location.
    for (final Region region : member.getRegions()) {
      member.msg(region.getId() + " &7(world: " + region.getWorldName() + ")");
    }
  }

}
