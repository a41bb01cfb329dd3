package net.syneren.common.customenchant.gui.magician;

/**
 * Magician variant that keeps every label and item from AbstractMagician.
 */
public class SnapMagician extends AbstractMagician {

}
