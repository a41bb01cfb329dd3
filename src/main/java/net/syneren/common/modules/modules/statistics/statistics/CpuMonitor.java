/*
 * Keeps two ring buffers of per-second CPU load readings, one for the whole system and one for
 * this process. A single scheduled daemon thread fills both buffers. ensureMonitoring must be
 * called before the averages mean anything, since every average is 0 until the first sample. The
 * sampler's write and every average take the class lock, so a reader never sees the counter and
 * the buffers out of step.
 */
package net.syneren.common.modules.modules.statistics.statistics;

import java.lang.management.ManagementFactory;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Samples system and process CPU load once a second on a daemon thread and averages the last
 * 10 seconds, minute and 15 minutes.
 */
public final class CpuMonitor {

    /**
     * 900 slots hold one reading per second for 15 minutes, which is the longest window averaged.
     */
    private static final int SAMPLES = 15 * 60;
    private static final double[] system = new double[SAMPLES];
    private static final double[] process = new double[SAMPLES];
    /**
     * Count of all samples ever taken. The next slot is this count modulo SAMPLES, so the oldest
     * reading is overwritten once the buffer is full.
     */
    private static int taken;
    private static ScheduledExecutorService executor;

    private CpuMonitor() {
    }

    public static synchronized void ensureMonitoring() {
        // Later calls return here, so at most one sampler thread is ever started.
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "CpuMonitor");
            // Being a daemon, the sampler thread does not keep the JVM running at shutdown.
            thread.setDaemon(true);
            return thread;
        });
        // An initial delay of 0 takes the first sample immediately, then one every second.
        executor.scheduleAtFixedRate(CpuMonitor::sample, 0, 1, TimeUnit.SECONDS);
    }

    @SuppressWarnings("deprecation")
    private static void sample() {
        com.sun.management.OperatingSystemMXBean bean =
                (com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
        double systemLoad = bean.getSystemCpuLoad();
        double processLoad = bean.getProcessCpuLoad();
        synchronized (CpuMonitor.class) {
            // The bean returns a negative value when the load is unavailable; clamping to 0 keeps
            // such readings from pulling an average below zero.
            system[taken % SAMPLES] = Math.max(systemLoad, 0);
            process[taken % SAMPLES] = Math.max(processLoad, 0);
            taken++;
        }
    }

    /**
     * Average of the newest samples, up to the given number; 0 before the first sample.
     */
    private static synchronized double average(double[] samples, int seconds) {
        // The count is capped by the samples taken and by the buffer size; for example, after 5
        // samples a 10-second average uses only those 5.
        int count = Math.min(seconds, Math.min(taken, SAMPLES));
        if (count == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 1; i <= count; i++) {
            // Walks back from the newest slot; with taken at 905, i = 1 reads slot 904 % 900 = 4.
            sum += samples[(taken - i) % SAMPLES];
        }
        return sum / count;
    }

    public static double systemLoad10SecAvg() {
        return average(system, 10);
    }

    public static double systemLoad1MinAvg() {
        return average(system, 60);
    }

    public static double systemLoad15MinAvg() {
        return average(system, SAMPLES);
    }

    public static double processLoad10SecAvg() {
        return average(process, 10);
    }

    public static double processLoad1MinAvg() {
        return average(process, 60);
    }

    public static double processLoad15MinAvg() {
        return average(process, SAMPLES);
    }
}
