/*
 * Keeps one static registry shared by all callers; getPriorities returns the live list, so changes
 * made through it affect every user.
 */
package net.syneren.common.utils.item;

import com.google.common.collect.Lists;

import java.util.List;

public class LorePriorityHandler {

    private static List<LorePriority> priorities = Lists.newArrayList();

    public static void add(LorePriority priority) {
        priorities.add(priority);
    }

    public static void remove(LorePriority priority) {
        priorities.remove(priority);
    }

    public static List<LorePriority> getPriorities() {
        return priorities;
    }
}
