/*
 * Holds a mutable count and two long sums that StatService merges and zeroes while it holds its
 * statTimeLock. The mutators are package-private, so only code in this package can change an
 * instance. Any class can read the values.
 */
package com.dordalio.mc.common.stat;

public class StatTime {

    private int n;
    private long timeSum;
    private long time2Sum;

    StatTime() {
        this.n = 0;
        this.timeSum = 0;
        this.time2Sum = 0;
    }

    StatTime(int n, long timeSum, long time2Sum) {
        this.n = n;
        this.timeSum = timeSum;
        this.time2Sum = time2Sum;
    }

    void add(int n, long timeSum, long time2Sum) {
        this.n += n;
        this.timeSum += timeSum;
        this.time2Sum += time2Sum;
    }

    void clear() {
        this.n = 0;
        this.timeSum = 0;
        this.time2Sum = 0;
    }

    public int getN() {
        return n;
    }

    public long getTimeSum() {
        return timeSum;
    }

    public long getTime2Sum() {
        return time2Sum;
    }

}
