/*
 * Unchecked exception for sound compatibility problems; each constructor passes its message and
 * cause straight to UnsupportedOperationException.
 */
package net.syneren.common.modules.modules.bosses.boss.customentity.sound;

/**
 * Thrown for compatibility issues sound
 */
public class SoundIncompatibleException extends UnsupportedOperationException {
    public SoundIncompatibleException() { }

    public SoundIncompatibleException(String message) {
        super(message);
    }

    public SoundIncompatibleException(String message, Throwable cause) {
        super(message, cause);
    }

    public SoundIncompatibleException(Throwable cause) {
        super(cause);
    }
}
