/*
 * Pairs a fragment with the chance rolled when a mob of the mapped type dies.
 */
package net.syneren.common.modules.modules.fragments;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class FragmentDrop {

    private Fragment fragment;

    private double chance;

}
