package com.baidu.hao123.layan.util;

import java.text.SimpleDateFormat;

public class TimeUtils {
  private static SimpleDateFormat simpleDateFormat = null;

  public TimeUtils() {
  }

  public static String formatDuration(int duration, String format) {
    if (null == simpleDateFormat) {
      simpleDateFormat = new SimpleDateFormat(format);
    }
    // Duration is in seconds, converted to milliseconds: 75 becomes 75000.
    int dur = duration * 1000;
    return simpleDateFormat.format(dur);
  }
}
