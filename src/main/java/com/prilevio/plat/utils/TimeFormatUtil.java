package com.prilevio.plat.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtil {

    /**
     * The server's time, seconds since the epoch, as a readable local date such as 2026-12-01 10:30.
     */
    public static String StringFormatDate3(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
