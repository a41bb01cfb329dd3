/*
 * Contract for a stat: display name, storage identifier, and a default value of zero.
 */
package net.syneren.common.member.stats;

import java.math.BigDecimal;

public interface SynerenStat {

    String getName();

    String getIdentifier();

    default BigDecimal getDefaultValue() {
        return BigDecimal.ZERO;
    }

}
