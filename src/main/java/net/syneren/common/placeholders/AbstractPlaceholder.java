/*
 * Base for named member placeholders, adding SynerenPlaceholder naming to the type resolution of
 * AbstractPlaceholderResult.
 */
package net.syneren.common.placeholders;

import net.syneren.common.member.interfaces.Member;

public abstract class AbstractPlaceholder<T extends Member> extends AbstractPlaceholderResult<T> implements SynerenPlaceholder<T> {
}
