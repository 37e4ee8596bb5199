package com.baidu.hao123.layan.util;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeUtils {
  private static SimpleDateFormat simpleDateFormat = null;

  public TimeUtils() {
  }

  public static String formatDuration(int duration, String format) {
    if (null == simpleDateFormat || !simpleDateFormat.toPattern().equals(format)) {
      simpleDateFormat = new SimpleDateFormat(format);
      // A duration counts from 0, so it is formatted in UTC, not as a local wall-clock time.
      simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    // Duration is in seconds, converted to milliseconds: 75 becomes 75000.
    int dur = duration * 1000;
    return simpleDateFormat.format(dur);
  }
}
