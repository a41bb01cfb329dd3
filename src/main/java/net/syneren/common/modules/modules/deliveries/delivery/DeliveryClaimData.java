/*
 * Holds a claim count and the first and last claim times in epoch milliseconds; addClaim sets
 * firstClaim only while it is zero or negative, so it keeps the earliest claim.
 */
package net.syneren.common.modules.modules.deliveries.delivery;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/*
How often and when a certain delivery is claimed
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeliveryClaimData {
    private int timesClaimed;
    private long firstClaim;
    private long lastClaim;

    public void addClaim(){
        timesClaimed++;
        if(firstClaim <= 0){
            firstClaim = System.currentTimeMillis();
        }
        lastClaim = System.currentTimeMillis();
    }
}
