/*
 * A result with a primary name; aliases default to none, so registration adds only the main name.
 */
package net.syneren.common.placeholders;

import net.syneren.common.member.interfaces.Member;

public interface SynerenPlaceholder<T extends Member> extends SynerenPlaceholderResult<T> {

    String getPlaceholder();

    default String[] getAliases() {
        return new String[0];
    }

}
