/*
 * Keeps the last windowSize BigDecimal samples and reports their mean, min, max and percentiles. A
 * running total is updated on each add, so mean needs no pass over the samples. Min and max scan
 * the queue, and percentile sorts a copy. Reads and writes of samples and total happen under the
 * instance's own lock, but percentile sorts its copy outside it. An empty window reports 0 for
 * every statistic.
 */
package net.syneren.common.utils.time;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

public class RollingAverage {
    private final Queue<BigDecimal> samples;
    private final int windowSize;
    private BigDecimal total = BigDecimal.ZERO;

    public RollingAverage(int windowSize) {
        this.windowSize = windowSize;
        // Capacity is windowSize + 1 because add briefly holds one extra sample before evicting.
        this.samples = new ArrayDeque<>(this.windowSize + 1);
    }

    public void add(BigDecimal num) {
        synchronized (this) {
            this.total = this.total.add(num);
            this.samples.add(num);
            // Append first, then evict the oldest. With windowSize 3, adding 1, 2, 3, 4 leaves 2,
            // 3, 4 with total 9; with windowSize 0 each sample is removed at once and total stays
            // 0.
            if (this.samples.size() > this.windowSize) {
                this.total = this.total.subtract(this.samples.remove());
            }
        }
    }

    public double mean() {
        synchronized (this) {
            if (this.samples.isEmpty()) {
                return 0.0;
            } else {
                BigDecimal divisor = BigDecimal.valueOf(this.samples.size());
                // Dividing at scale 30 with HALF_UP lets quotients such as 10/3 round instead of
                // throwing ArithmeticException as exact divide would.
                return this.total.divide(divisor, 30, RoundingMode.HALF_UP).doubleValue();
            }
        }
    }

    public double max() {
        synchronized (this) {
            BigDecimal max = null;
            for (BigDecimal sample : this.samples) {
                if (max == null || sample.compareTo(max) > 0) {
                    max = sample;
                }
            }
            return max == null ? 0 : max.doubleValue();
        }
    }

    public double min() {
        synchronized (this) {
            BigDecimal min = null;
            for (BigDecimal sample : this.samples) {
                if (min == null || sample.compareTo(min) < 0) {
                    min = sample;
                }
            }
            return min == null ? 0 : min.doubleValue();
        }
    }

    public double median() {
        return percentile(0.5d);
    }

    public double percentile95th() {
        return percentile(0.95d);
    }

    public double percentile(double percentile) {
        // Accepts 0 through 1, so the rank below always falls in 0..n-1.
        if (percentile < 0 || percentile > 1) {
            throw new IllegalArgumentException("Invalid percentile " + percentile);
        }

        final BigDecimal[] sortedSamples;
        synchronized (this) {
            if (this.samples.isEmpty()) {
                return 0.0;
            }
            sortedSamples = this.samples.toArray(new BigDecimal[0]);
        }

        Arrays.sort(sortedSamples);

        // Find rank within the sorted samples
        int rank = (int) Math.ceil(percentile * (sortedSamples.length - 1));
        // The index is ceil(p * (n - 1)), a nearest rank with no interpolation. With n = 5, p =
        // 0.5 gives index 2, and p = 0.95 gives ceil(3.8) = 4, the largest sample.
        return sortedSamples[rank].doubleValue();
    }
}
