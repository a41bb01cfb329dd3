/*
 * Core contract: the text for a member, and the member class that text needs.
 */
package net.syneren.common.placeholders;

import net.syneren.common.member.interfaces.Member;

public interface SynerenPlaceholderResult<T extends Member> {

    String getResult(T member);

    Class<T> getType();

}
