/*
 * Single-method function from a member to its placeholder text.
 */
package net.syneren.common.placeholders;

import net.syneren.common.member.interfaces.Member;

public interface PlaceholderReplacer<T extends Member> {

    String getResult(T member);

}
