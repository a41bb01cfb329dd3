/*
 * Records one pending flip request between two player ids, which lapses 60 seconds after it is
 * created.
 */
package net.syneren.common.modules.modules.itemflip;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class ItemFlipRequest {
    private long expire;
    private UUID sender;
    private UUID target;
    
    public ItemFlipRequest(UUID sender, UUID target) {
        this.sender = sender;
        this.target = target;
        this.expire = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(60L);
    }
    
    public boolean hasOneActive(UUID uuid) {
        // The argument must not be null, because equals is called on it.
        return uuid.equals(sender) || uuid.equals(target);
    }
    
    public boolean doExpire(long currentTime) {
        // A request made at time t counts as expired from t + 60000 ms onward.
        return currentTime >= expire;
    }
}
