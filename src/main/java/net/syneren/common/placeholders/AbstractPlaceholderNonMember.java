/*
 * Base for named placeholders whose text does not depend on a member.
 */
package net.syneren.common.placeholders;

import net.syneren.common.member.interfaces.Member;

public abstract class AbstractPlaceholderNonMember extends AbstractPlaceholderResultNonMember implements SynerenPlaceholder<Member> {
}
