package com.baidu.hao123.layan.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.TimeZone;

/** Row durations, as the feed and detail lists format them, on a phone set to a +05:30 zone. */
public class TimeUtilsTest {

    @Test
    public void durationsIgnoreTheZoneAndFollowEachCallsPattern() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            assertEquals("01:15", TimeUtils.formatDuration(75, "mm:ss"));
            assertEquals("01:02:05", TimeUtils.formatDuration(3725, "HH:mm:ss"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
