/*
 * Group lookup hook whose default getGroup returns null.
 */
package net.syneren.common.utils.plugin;

import net.syneren.common.member.interfaces.Member;

public interface VaultHook {
    /**
     * Inside this interface the name resolves to the nested class, not the top-level VaultHookImpl
     * in the same package.
     */
    VaultHook INSTANCE = new VaultHookImpl();

    default String getGroup(Member member) {
        return null;
    }

    class VaultHookImpl implements VaultHook {
        // Default implementation, do nothing
    }
}
