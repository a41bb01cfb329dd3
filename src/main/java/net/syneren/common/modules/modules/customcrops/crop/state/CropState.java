/*
 * Ordered growth stages of a crop, from PLANTED to RIPE, with a successor for each and the
 * cumulative list of stages visible at it. Static methods hold the mapping; the instance methods
 * cache its results per constant.
 */
package net.syneren.common.modules.modules.customcrops.crop.state;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum CropState {
    PLANTED,
    SMALL,
    MEDIUM,
    TALL,
    RIPE;

    /**
     * Built once, since values() returns a new array on each call.
     */
    public static CropState[] CACHE = CropState.values();

    private CropState next;
    private List<CropState> previousStates;


    /**
     * RIPE is the last stage and yields null, meaning no further stage.
     */
    public static CropState next(CropState state) {
        switch (state) {
            case PLANTED:
                return SMALL;
            case SMALL:
                return MEDIUM;
            case MEDIUM:
                return TALL;
            case TALL:
                return RIPE;
            case RIPE:
                return null;
        }
        return null;
    }

    public static final List<CropState> PLANTED_LIST = Collections.singletonList(PLANTED);
    public static final List<CropState> SMALL_LIST = Arrays.asList(PLANTED, SMALL);
    public static final List<CropState> MEDIUM_LIST = Arrays.asList(PLANTED, SMALL, MEDIUM);
    public static final List<CropState> TALL_LIST = Arrays.asList(PLANTED, SMALL, MEDIUM, TALL);
    public static final List<CropState> RIPE_LIST = Arrays.asList(PLANTED, SMALL, MEDIUM, TALL, RIPE);

    /**
     * Each list holds the stage itself and all earlier ones, e.g. TALL gives PLANTED, SMALL,
     * MEDIUM, TALL.
     */
    public static List<CropState> getPreviousStates(CropState state) {
        switch (state) {
            case PLANTED:
                return PLANTED_LIST;
            case SMALL:
                return SMALL_LIST;
            case MEDIUM:
                return MEDIUM_LIST;
            case TALL:
                return TALL_LIST;
            case RIPE:
                return RIPE_LIST;
        }
        return Collections.emptyList();
    }

    public CropState next() {
        if (this.next == null) {
            this.next = next(this);
        }
        return this.next;
    }

    public List<CropState> getPreviousStates() {
        if (this.previousStates == null) {
            this.previousStates = getPreviousStates(this);
        }
        return this.previousStates;
    }

    /**
     * Returns only the cached field, which stays null until next() has run on this constant.
     */
    public CropState getNext() {
        return next;
    }
}
