package net.syneren.common.modules.modules.patches;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A patch that also reads a list of values from its "patch.<key>.list" config entry.
 */
@Getter
@Setter
public class PatchList extends Patch {

    /**
     * Both lists start empty; list holds the values in use, defaultList the values given as the
     * default.
     */
    private List<String> list = new ArrayList<>();
    private List<String> defaultList = new ArrayList<>();

    public PatchList(String name) { super(name); }

}
