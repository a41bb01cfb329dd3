package net.syneren.common.modules.modules.baltop.tops;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One line of a top list before it is displayed: position, name and formatted value.
 */
@Getter
@AllArgsConstructor
public class TopEntryFormat {

  /**
   * value is already formatted display text, not a number.
   */
  private final int pos;
  private final String displayName;
  private final String value;

}
