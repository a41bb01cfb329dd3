/*
 * Names the three phases a flip game can be in.
 */
package net.syneren.common.modules.modules.itemflip;

public enum FlipState {
	COUNTING,
	FINISHED,
	FLIPPING;
}
