package net.syneren.common.modules.modules.instasafetp;

import lombok.AllArgsConstructor;
import net.syneren.common.core.Region;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.ess3.api.events.UserTeleportWarmupEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@AllArgsConstructor
public class InstaSafeTPListener implements Listener {

	private final InstaSafeTPModule module;

	@EventHandler
	public void onInstaTP(UserTeleportWarmupEvent e) {
		Member member = Members.getMember(e.getPlayer().getBase());
		if (member == null) return;

		for (Region region : member.getRegions()) {
			if (module.getRegions().contains(region.getId())) {
				e.setApplyCooldown(false);
			}
		}
	}
}
