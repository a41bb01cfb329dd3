/*
 * Callback that RequirementType.onProgress calls with the entity, requirement, member and progress
 * amount when a type defines a completer.
 */
package net.syneren.common.modules.modules.playerlevel.requirements;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;

public interface RequirementConsumer {
    void accept(LevelEntity entity, LevelRequirement requirement, Member member, long amount);
}
