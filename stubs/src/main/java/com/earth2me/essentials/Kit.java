// Stand-in for an Essentials kit: its item lines, delay and the time each user last claimed it.
package com.earth2me.essentials;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Kit {

    /**
     * Claim times live only in memory here, unlike Essentials, which saves them in each user's
     * data file.
     */
    private static final Map<String, Map<UUID, Long>> LAST_USE = new ConcurrentHashMap<>();

    private final String name;
    private final Map<String, Object> kit;

    public Kit(String name, IEssentials ess) throws Exception {
        this.name = name.toLowerCase(Locale.ENGLISH);
        this.kit = ess.getKits().getKit(this.name);
        if (kit == null) {
            throw new Exception("Kit " + name + " does not exist.");
        }
    }

    public String getName() {
        return name;
    }

    public List<String> getItems() throws Exception {
        Object items = kit.get("items");
        if (!(items instanceof List)) {
            throw new Exception("Kit " + name + " has no items.");
        }
        List<String> lines = new ArrayList<>();
        for (Object item : (List<?>) items) {
            lines.add(String.valueOf(item));
        }
        return lines;
    }

    public List<String> getItems(User user) throws Exception {
        return getItems();
    }

    private long getDelayMillis() {
        Object delay = kit.get("delay");
        return delay instanceof Number ? (long) (((Number) delay).doubleValue() * 1000) : 0L;
    }

    /** 0 when the user may claim the kit now, -1 when it can be claimed only once and was, else the time it can be claimed again. */
    public long getNextUse(User user) {
        if (user.isAuthorized("essentials.kit.exemptdelay")) {
            return 0L;
        }
        Long last = LAST_USE.getOrDefault(name, Map.of()).get(user.getUUID());
        if (last == null) {
            return 0L;
        }
        long delay = getDelayMillis();
        if (delay < 0) {
            return -1L;
        }
        long next = last + delay;
        return next <= System.currentTimeMillis() ? 0L : next;
    }

    public void checkAffordable(User user) throws Exception {
        BigDecimal cost = getCost();
        if (cost.signum() > 0 && user.getMoney().compareTo(cost) < 0) {
            throw new Exception("You do not have sufficient funds.");
        }
    }

    public void chargeUser(User user) throws Exception {
        BigDecimal cost = getCost();
        if (cost.signum() > 0) {
            user.setMoney(user.getMoney().subtract(cost));
        }
    }

    private BigDecimal getCost() {
        Object cost = kit.get("cost");
        return cost == null ? BigDecimal.ZERO : new BigDecimal(String.valueOf(cost));
    }

    public void setTime(User user) {
        LAST_USE.computeIfAbsent(name, k -> new ConcurrentHashMap<>()).put(user.getUUID(), System.currentTimeMillis());
    }
}
