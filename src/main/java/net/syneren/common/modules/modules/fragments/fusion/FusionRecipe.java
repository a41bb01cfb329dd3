package net.syneren.common.modules.modules.fragments.fusion;

import lombok.AllArgsConstructor;
import lombok.Getter;

import net.syneren.common.modules.modules.fragments.Fragment;

/**
 * Two fragments that fuse into the result fragment.
 */
@Getter
@AllArgsConstructor
public class FusionRecipe {

    private final Fragment a;
    private final Fragment b;
    private final Fragment result;

    /**
     * The two inputs may sit in either slot of the fusion menu.
     */
    public boolean isCorrect(Fragment first, Fragment second) {
        // Compared by identity, so the inputs must be the very Fragment instances the recipe
        // holds, not equal copies.
        return (a == first && b == second) || (a == second && b == first);
    }
}
