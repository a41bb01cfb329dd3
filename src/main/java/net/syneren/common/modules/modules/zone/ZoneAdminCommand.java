/*
 * Admin command "adminzone" with a reload subcommand plus forceweather and reset. reset walks
 * every ZoneMember returned by the member list and resets its zone data; forceweather walks the
 * zones held in the module settings.
 */
package net.syneren.common.modules.modules.zone;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class ZoneAdminCommand extends ModuleCommand<Member> {

	public ZoneAdminCommand(ZoneModule module) {
		super("adminzone", module);

		registerReloadCommand();

		registerCommand(new SubCommand<Member>("forceweather", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				for (Zone zone : module.getSettings().getZones().values()) {
				}
			}
		});

		registerCommand(new SubCommand<Member>("reset", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				for (ZoneMember zoneMember : Members.getMemberList(ZoneMember.class)) {
					zoneMember.getZoneMemberData().reset();
				}
			}
		});
	}

}
