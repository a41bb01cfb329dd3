/*
 * Empty abstract base for placeholder results that ignore the member.
 */
package net.syneren.common.placeholders;

public abstract class AbstractPlaceholderResultNonMember implements SynerenPlaceholderResultNonMember {
}
