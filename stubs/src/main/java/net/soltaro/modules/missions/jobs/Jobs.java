// Stand-in for the maker's missions jobs registry.
package net.soltaro.modules.missions.jobs;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Jobs {

    private static final Map<String, Job> JOBS = new ConcurrentHashMap<>();

    public static void register(Job job) {
        JOBS.put(job.getInternalName().toLowerCase(Locale.ENGLISH), job);
    }

    public static Job getByInternalName(String internalName) {
        return internalName == null ? null : JOBS.get(internalName.toLowerCase(Locale.ENGLISH));
    }
}
