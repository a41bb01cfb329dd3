/*
 * Resolves a member's primary group through the Vault permission service, printing any exception
 * and returning null instead of propagating it.
 */
package net.syneren.common.utils.plugin;

import net.syneren.common.member.interfaces.Member;

public class VaultHookImpl implements VaultHook {
    @Override
    public String getGroup(Member member) {
        try {
            return VaultAPI.getPermission().getPrimaryGroup(member.getPlayer());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
