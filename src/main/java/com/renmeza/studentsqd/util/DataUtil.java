/*
 * Formats a Date as a year-and-month string with Chinese unit characters.
 */
package com.renmeza.studentsqd.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataUtil {

    /**
     * 将日期格式化为"年月"
     *
     * @param data
     * @return
     */
    public static String getTime(Date data) {
        // A new formatter each call means no SimpleDateFormat state is shared between threads.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月");
        return sDateFormat.format(data);
    }
}
