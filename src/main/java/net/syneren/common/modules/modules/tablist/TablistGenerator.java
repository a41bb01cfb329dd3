/*
 * Base for code that builds a member's tab rows. A subclass implements generateBars for one member
 * type. generateBars0 converts a plain Member to that type with Members.getMember, using the
 * subclass's type argument found by reflection, or Member when no type argument can be resolved.
 */
package net.syneren.common.modules.modules.tablist;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.reflection.GenericTypeReflection;

public abstract class TablistGenerator<T extends Member> {

  public abstract TabEntry[] generateBars(T member);

  public TabEntry[] generateBars0(Member baseMember) {
    T member = Members.getMember(baseMember, returnedClass());
    return generateBars(member);
  }

  @SuppressWarnings("unchecked")
  public Class<T> returnedClass() {
    Class<T> clazz = (Class<T>) GenericTypeReflection
            .getTypeArguments(TablistGenerator.class, getClass()).get(0);

    if (clazz == null) {
      clazz = (Class<T>) Member.class;
    }

    return clazz;
  }
}
