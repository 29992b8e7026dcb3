// Stand-in for mobile-ffmpeg's Config: holds the statistics callback and the last statistics received.
package com.arthenica.mobileffmpeg;

public class Config {
    private static volatile StatisticsCallback statisticsCallback;
    private static volatile Statistics lastReceivedStatistics = new Statistics(0);

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static void resetStatistics() {
        lastReceivedStatistics = new Statistics(0);
    }

    static void statistics(int time) {
        // Only time is recorded; mobile-ffmpeg's Statistics also holds frame, size, bitrate and
        // speed.
        lastReceivedStatistics = new Statistics(time);
        StatisticsCallback callback = statisticsCallback;
        if (callback != null) {
            callback.apply(lastReceivedStatistics);
        }
    }
}
