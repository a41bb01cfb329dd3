/*
 * Unchecked exception that passes its message straight to RuntimeException.
 */
package net.syneren.common.customenchant.exception;

public class InvalidLevelException extends RuntimeException {
  
  public InvalidLevelException(String message) {
    super(message);
  }
  
}
