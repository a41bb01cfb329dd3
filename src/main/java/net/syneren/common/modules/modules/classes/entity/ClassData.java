/*
 * Holds one member's state for one class: last-use timestamp, current level and redemption count.
 */
package net.syneren.common.modules.modules.classes.entity;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClassData {
    private Long timestamp = 0L;
    private int level = 1;
    private int claimed = 0;

    public ClassData(Long timestamp) {
        this.timestamp = timestamp;
    }

    public ClassData() {
    }
}
