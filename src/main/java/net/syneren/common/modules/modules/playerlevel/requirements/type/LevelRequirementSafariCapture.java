/*
 * Level requirement for capturing animals or mobs with safarinets. It supplies only the
 * SAFARI_CAPTURE type and a description template, and relies on LevelRequirement for loading,
 * progress and completion.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

public class LevelRequirementSafariCapture extends LevelRequirement {

    public LevelRequirementSafariCapture(String identifier) {
        super(identifier);
    }

    @Override
    public RequirementType getRequirementType() {
        return RequirementTypeImpl.SAFARI_CAPTURE;
    }

    @Override
    public String getDescription() {
        // In this template, {x} sits where the capture count is shown.
        return "Capture {x} animals or mobs with safarinets";
    }

}
