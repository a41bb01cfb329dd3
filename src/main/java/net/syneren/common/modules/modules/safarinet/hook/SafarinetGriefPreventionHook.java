package net.syneren.common.modules.modules.safarinet.hook;

import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;

/**
 * Inside a GriefPrevention claim, only players with access to the claim may use a safari net.
 */
public class SafarinetGriefPreventionHook implements SafarinetHook {

    @Override
    public boolean canUseSafarinet(Member member, Location loc) {
        Claim claim = GriefPrevention.instance.dataStore.getClaimAt(loc, false, null);
        // allowAccess returns null when access is granted and a denial message otherwise. Outside
        // any claim, use is allowed.
        return claim == null || claim.allowAccess(member.getPlayer()) == null;
    }
}
