/*
 * Singleton. getRecordFormat joins its parts with "|", so a, b, c gives "a|b|c", and
 * upDateAdvRecord writes that string at info level under the tag ULAdvRecord.
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;

// The ad record: one line per ad event, written to the log.
public class ULAdvRecord {
    private static final String TAG = "ULAdvRecord";
    private static final ULAdvRecord instance = new ULAdvRecord();

    public static ULAdvRecord getInstance() {
        return instance;
    }

    public String getRecordFormat(String... parts) {
        return String.join("|", parts);
    }

    public void upDateAdvRecord(String record) {
        ULLog.i(TAG, record);
    }
}
